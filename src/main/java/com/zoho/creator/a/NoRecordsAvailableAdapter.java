/*
 * A list adapter whose rows are never enabled. Each row is a centred text view of fixed height
 * showing one string, with a fallback message.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.manageengine.creator.a.R;

import java.util.List;

/**
 * Fills a calendar's record list when the chosen day has no records: one row a message (an empty
 * one shows "no records found"), centred in the given height in pixels.
 */
public class NoRecordsAvailableAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> rowValues;
	/**
	 * Row height in pixels; it is truncated to an int when set on each row.
	 */
	private final float rowHeight;

	public NoRecordsAvailableAdapter(Context context, List<String> rowValues, float rowHeight) {
		this.context = context;
		this.rowValues = rowValues;
		this.rowHeight = rowHeight;
	}

	@Override
	public int getCount() {
		return rowValues.size();
	}

	@Override
	public Object getItem(int position) {
		return rowValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Message rows cannot be tapped.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already a ProximaNovaTextView.
		ProximaNovaTextView textView = convertView instanceof ProximaNovaTextView ? (ProximaNovaTextView) convertView : new ProximaNovaTextView(context);
		textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) rowHeight));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(15);
		textView.setTextColor(context.getResources().getColor(R.color.fiftyfour_percent_black));
		String value = rowValues.get(position);
		// A null or empty value shows the no-records text.
		textView.setText(value == null || value.isEmpty() ? context.getString(R.string.commonerror_norecordsfound) : value);
		return textView;
	}
}
