package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The report's filters for the filter screen: each filter's name as a header row, then its values
 * with check boxes. The checks start from the values' selection and are kept here, apart from the
 * values, until the screen applies them.
 */
public class FilterArrayAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Object> rows = new ArrayList<Object>();
	private final Set<ZCFilterValue> checkedValues = new HashSet<ZCFilterValue>();

	public FilterArrayAdapter(Context context, List<ZCFilter> zcFilters) {
		inflater = LayoutInflater.from(context);
		for (ZCFilter filter : zcFilters) {
			rows.add(filter);
			for (ZCFilterValue filterValue : filter.getValues()) {
				rows.add(filterValue);
				if (filterValue.isSelected()) {
					checkedValues.add(filterValue);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position) instanceof ZCFilter ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 1;
	}

	/**
	 * Checks or unchecks the value at the position; a header row is left as it is.
	 */
	public void toggleChecked(int position) {
		Object row = rows.get(position);
		if (row instanceof ZCFilterValue) {
			if (!checkedValues.remove(row)) {
				checkedValues.add((ZCFilterValue) row);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * The checked values, in the order of the list.
	 */
	public List<ZCFilterValue> getCheckedItems() {
		List<ZCFilterValue> checkedItems = new ArrayList<ZCFilterValue>();
		for (Object row : rows) {
			if (checkedValues.contains(row)) {
				checkedItems.add((ZCFilterValue) row);
			}
		}
		return checkedItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (row instanceof ZCFilter) {
			View view = convertView != null ? convertView : inflater.inflate(R.layout.list_header_sortsectionlist, parent, false);
			((TextView) view.findViewById(R.id.list_header_title_sectionlist)).setText(((ZCFilter) row).getFilterName());
			int padding = MobileUtil.dp2px(16, parent.getContext());
			view.setPadding(padding, padding / 2, padding, padding / 4);
			return view;
		}
		View view = convertView != null ? convertView : inflater.inflate(R.layout.android_choice_list_multiselect, parent, false);
		((TextView) view.findViewById(R.id.recText)).setText(((ZCFilterValue) row).getValue());
		((CheckBox) view.findViewById(R.id.choiceCheckBox)).setChecked(checkedValues.contains(row));
		return view;
	}
}
