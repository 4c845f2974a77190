package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored entries of a form kept for later submission (or that failed): one row an entry, its
 * first value as the title and the next ones under it. In delete mode every row has a check box,
 * toggled by a tap; the check boxes slide in while the list is first shown.
 */
public class OfflineFormArrayAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private List<ZCRecord> records;
	private final boolean isDeleteMode;
	private final List<Integer> checkedPositions = new ArrayList<Integer>();
	private boolean isAnimationRunning = false;

	public OfflineFormArrayAdapter(Context context, List<ZCRecord> records, boolean isDeleteMode) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.records = records;
		this.isDeleteMode = isDeleteMode;
	}

	public List<ZCRecord> getRecords() {
		return records;
	}

	public void setRecords(List<ZCRecord> records) {
		this.records = records;
		checkedPositions.clear();
		notifyDataSetChanged();
	}

	public void setAnimationRunningForOffline(boolean isAnimationRunning) {
		this.isAnimationRunning = isAnimationRunning;
	}

	public void toggleChecked(int position) {
		if (!checkedPositions.remove(Integer.valueOf(position))) {
			checkedPositions.add(position);
		}
		notifyDataSetChanged();
	}

	/**
	 * The checked rows' positions, in the order they were checked.
	 */
	public List<Integer> getCheckedItems() {
		return checkedPositions;
	}

	public List<Integer> getCheckedItemPositions() {
		return checkedPositions;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return records.get(position).getRecordId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.offline_entry_list_item, parent, false);
		bindEntry(view, records.get(position));
		View checkBoxContainer = view.findViewById(R.id.offline_entry_checkbox_container);
		if (isDeleteMode) {
			((CheckBox) view.findViewById(R.id.offline_entry_checkbox)).setChecked(checkedPositions.contains(position));
			if (isAnimationRunning) {
				ZCViewUtil.runAnimationForRecordListBulkSelection(context, checkBoxContainer);
			} else {
				checkBoxContainer.setVisibility(View.VISIBLE);
			}
		} else {
			checkBoxContainer.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Shows the entry's first value with text as the title and the next two, with their labels,
	 * under it.
	 */
	static void bindEntry(View view, ZCRecord record) {
		String title = "";
		StringBuilder subtitle = new StringBuilder();
		int shown = 0;
		for (ZCRecordValue recordValue : record.getValues()) {
			String value = recordValue.getDisplayValue();
			if (value == null || value.trim().isEmpty()) {
				continue;
			}
			if (shown == 0) {
				title = value;
			} else {
				if (subtitle.length() > 0) {
					subtitle.append("\n");
				}
				subtitle.append(recordValue.getField() != null ? recordValue.getField().getDisplayName() + ": " : "").append(value);
			}
			if (++shown == 3) {
				break;
			}
		}
		((TextView) view.findViewById(R.id.offline_entry_title)).setText(title);
		TextView subtitleView = (TextView) view.findViewById(R.id.offline_entry_subtitle);
		subtitleView.setText(subtitle);
		subtitleView.setVisibility(subtitle.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
