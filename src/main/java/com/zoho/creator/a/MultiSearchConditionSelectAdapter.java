/*
 * Holds the operator key list and one chosen index into it. toggleChecked changes that index and
 * redraws, getCheckedItem reads it back, and getView marks the radio button of the row at that
 * index.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import java.util.List;

/**
 * The search operators of a column to choose from, the chosen one marked. With single choice a
 * tap always chooses the tapped operator; otherwise tapping the chosen one unchooses it.
 */
public class MultiSearchConditionSelectAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<String> searchOperatorKeys;
	private final boolean isSingleChoice;
	private int checkedPosition;

	public MultiSearchConditionSelectAdapter(Context context, List<String> searchOperatorKeys, String checkedItem, boolean isSingleChoice) {
		this.inflater = LayoutInflater.from(context);
		this.searchOperatorKeys = searchOperatorKeys;
		this.isSingleChoice = isSingleChoice;
		// This is -1 when the checked item is not in the list, so nothing starts out chosen.
		this.checkedPosition = searchOperatorKeys.indexOf(checkedItem);
	}

	@Override
	public int getCount() {
		return searchOperatorKeys.size();
	}

	@Override
	public Object getItem(int position) {
		return searchOperatorKeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void toggleChecked(int position) {
		// If 2 is chosen and 2 is tapped, the result is -1 without single choice and still 2 with
		// it; tapping 3 gives 3 either way.
		checkedPosition = (checkedPosition == position && !isSingleChoice) ? -1 : position;
		notifyDataSetChanged();
	}

	/**
	 * The chosen operator, null when none is.
	 */
	public String getCheckedItem() {
		return checkedPosition >= 0 && checkedPosition < searchOperatorKeys.size() ? searchOperatorKeys.get(checkedPosition) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old text and check state, so both are set on every call.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.single_select_choice_item_layout, parent, false);
		((TextView) view.findViewById(R.id.recText)).setText(searchOperatorKeys.get(position));
		((RadioButton) view.findViewById(R.id.radioButton)).setChecked(position == checkedPosition);
		return view;
	}
}
