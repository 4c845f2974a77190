package com.zoho.creator.framework.model.components.report;

import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of a report: the field it shows, with the search condition, sort and grouping the
 * user set on it. A name or address column has a sub-column for each part.
 */
public class ZCColumn extends ZCField {

	private ZCCondition condition = null;
	private String displayFormat = null;
	private ZCFieldType searchFieldType = null;
	private boolean oldHiddenState = false;
	private boolean isHiddenFromRecordListing = false;
	private boolean isRelatedField = false;
	private boolean isSubfieldSearchEnabled = false;

	/**
	 * 0 unsorted, 1 ascending, 2 descending.
	 */
	private int sortValue = 0;
	private boolean isSortOrderForSortByAscending = true;
	private boolean isSortOrderForGroupByAscending = true;

	private ZCColumn parentZCColumn = null;
	private List<ZCColumn> subColumns = null;

	public ZCColumn(String fieldName, ZCFieldType type, String displayName) {
		super(fieldName, type, displayName);
	}

	/**
	 * The search condition the user set on this column, null when none.
	 */
	public ZCCondition getCondition() {
		return condition;
	}

	public void setCondition(ZCCondition condition) {
		this.condition = condition;
	}

	/**
	 * How the column is shown, such as "SHOW_AS_DECIMAL_COORDINATES" for the coordinates of an
	 * address.
	 */
	public String getDisplayFormat() {
		return displayFormat;
	}

	public void setDisplayFormat(String displayFormat) {
		this.displayFormat = displayFormat;
	}

	public boolean isCoordinateDisplayFormat() {
		return "SHOW_AS_DECIMAL_COORDINATES".equals(displayFormat) || "SHOW_AS_DMS_COORDINATES".equals(displayFormat);
	}

	/**
	 * The type the column is searched as; the column's own type unless another was given.
	 */
	public ZCFieldType getSearchFieldType() {
		return searchFieldType == null ? getType() : searchFieldType;
	}

	public void setSearchFieldType(ZCFieldType searchFieldType) {
		this.searchFieldType = searchFieldType;
	}

	/**
	 * Remembers whether the column is hidden, so that a screen changing it can put it back.
	 */
	public void storeHiddenState() {
		oldHiddenState = isHidden();
	}

	public boolean getOldHiddenState() {
		return oldHiddenState;
	}

	public void resetHiddenState() {
		setHidden(oldHiddenState);
	}

	public boolean isHiddenFromRecordListing() {
		return isHiddenFromRecordListing;
	}

	public void setHiddenFromRecordListing(boolean isHiddenFromRecordListing) {
		this.isHiddenFromRecordListing = isHiddenFromRecordListing;
	}

	/**
	 * A column that shows a field of a related form, not of the report's own.
	 */
	public boolean isRelatedField() {
		return isRelatedField;
	}

	public void setRelatedField(boolean isRelatedField) {
		this.isRelatedField = isRelatedField;
	}

	/**
	 * Whether the parts of this column can be searched one by one.
	 */
	public boolean isSubfieldSearchEnabled() {
		return isSubfieldSearchEnabled;
	}

	public void setSubfieldSearchEnabled(boolean isSubfieldSearchEnabled) {
		this.isSubfieldSearchEnabled = isSubfieldSearchEnabled;
	}

	public int getSortValue() {
		return sortValue;
	}

	public void setSortValue(int sortValue) {
		this.sortValue = sortValue;
	}

	public boolean isSortOrderForSortByAscending() {
		return isSortOrderForSortByAscending;
	}

	public void setSortOrderForSortByAscending(boolean isSortOrderForSortByAscending) {
		this.isSortOrderForSortByAscending = isSortOrderForSortByAscending;
	}

	public boolean isSortOrderForGroupByAscending() {
		return isSortOrderForGroupByAscending;
	}

	public void setSortOrderForGroupByAscending(boolean isSortOrderForGroupByAscending) {
		this.isSortOrderForGroupByAscending = isSortOrderForGroupByAscending;
	}

	/**
	 * The name or address column this part belongs to, null for a column of its own.
	 */
	public ZCColumn getParentZCColumn() {
		return parentZCColumn;
	}

	/**
	 * The part columns of a name or address column, null when it has none.
	 */
	public List<ZCColumn> getSubColumns() {
		return subColumns;
	}

	/**
	 * Adds a part column; it keeps this column as its parent.
	 */
	public void addSubColumn(ZCColumn subColumn) {
		if (subColumns == null) {
			subColumns = new ArrayList<ZCColumn>();
		}
		subColumn.parentZCColumn = this;
		subColumns.add(subColumn);
	}

	/**
	 * The part column with the given link name, null when there is none.
	 */
	public ZCColumn getSubColumn(String fieldName) {
		if (subColumns != null) {
			for (ZCColumn subColumn : subColumns) {
				if (subColumn.getFieldName().equals(fieldName)) {
					return subColumn;
				}
			}
		}
		return null;
	}

	/**
	 * A copy carrying the user's choices (condition, sort, grouping, hidden), for a screen to edit
	 * before applying them; part columns are copied too.
	 */
	ZCColumn getCopy() {
		ZCColumn copy = new ZCColumn(getFieldName(), getType(), getDisplayName());
		copy.setHidden(isHidden());
		copy.condition = condition;
		copy.displayFormat = displayFormat;
		copy.searchFieldType = searchFieldType;
		copy.isHiddenFromRecordListing = isHiddenFromRecordListing;
		copy.isRelatedField = isRelatedField;
		copy.isSubfieldSearchEnabled = isSubfieldSearchEnabled;
		copy.sortValue = sortValue;
		copy.isSortOrderForSortByAscending = isSortOrderForSortByAscending;
		copy.isSortOrderForGroupByAscending = isSortOrderForGroupByAscending;
		copy.setEncryptedField(isEncryptedField());
		if (subColumns != null) {
			for (ZCColumn subColumn : subColumns) {
				copy.addSubColumn(subColumn.getCopy());
			}
		}
		return copy;
	}
}
