/*
 * Shows each chosen choice's display value as a padded text row, reusing recycled rows.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.creator.framework.model.components.form.ZCChoice;

import java.util.List;

/**
 * The chosen choices of a multi-choice field, one text row each.
 */
public class SelectedChoiceArrayAdapter extends ArrayAdapter<ZCChoice> {

	private final LayoutInflater inflater;
	private final int padding;

	public SelectedChoiceArrayAdapter(Context context, List<ZCChoice> choices, int formLayoutType) {
		// Resource 0 is passed because getView builds its own views.
		super(context, 0, choices);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 16 dp converted to pixels and rounded: at density 2.0 this is 32.5, cut to 32.
		padding = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new ProximaNovaTextView(getContext());
			// Padding is set only on new rows; recycled rows already have it.
			textView.setPadding(padding, padding, padding, padding);
		}
		textView.setText(getItem(position).getDisplayValue());
		return textView;
	}
}
