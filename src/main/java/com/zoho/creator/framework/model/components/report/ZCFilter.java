package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of a report on one field, with the values that can be picked. The temporary values
 * start as the same values and are the ones a screen trims while the user edits a selection.
 */
public class ZCFilter {

	private String filterLinkName = null;
	private String filterName = null;
	private List<ZCFilterValue> values = new ArrayList<ZCFilterValue>();
	private List<ZCFilterValue> tempFilterValues = new ArrayList<ZCFilterValue>();

	public ZCFilter(String filterLinkName, String filterName, List<ZCFilterValue> values) {
		this.filterLinkName = filterLinkName;
		this.filterName = filterName;
		this.values = values;
		this.tempFilterValues = new ArrayList<ZCFilterValue>(values);
	}

	public String getFilterLinkName() {
		return filterLinkName;
	}

	public String getFilterName() {
		return filterName;
	}

	public List<ZCFilterValue> getValues() {
		return values;
	}

	public List<ZCFilterValue> getTempFilterValues() {
		return tempFilterValues;
	}

	public void removeFilterValue(int index) {
		tempFilterValues.remove(index);
	}

	/**
	 * A copy whose values are new objects with the same value and selection, so that selecting
	 * in the copy leaves this filter as it is.
	 */
	ZCFilter getCopy() {
		List<ZCFilterValue> copiedValues = new ArrayList<ZCFilterValue>();
		for (ZCFilterValue filterValue : values) {
			copiedValues.add(new ZCFilterValue(filterValue.getValue(), filterValue.isSelected()));
		}
		return new ZCFilter(filterLinkName, filterName, copiedValues);
	}
}
