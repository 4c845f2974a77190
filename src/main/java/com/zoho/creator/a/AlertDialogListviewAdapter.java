/*
 * Draws a list of value-and-icon pairs. Each row, reused or newly inflated, shows the pair's icon
 * value and its value in two text views.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.manageengine.creator.a.R;

import java.util.ArrayList;

public class AlertDialogListviewAdapter extends ArrayAdapter<ZCFieldlLayoutAndroid.ValueAndIconPair> {
	private Context context;
	private ArrayList<ZCFieldlLayoutAndroid.ValueAndIconPair> values;
	private LayoutInflater inflater;
	
	/**
	 * getView reads rows from this same list that is handed to the superclass, so positions line
	 * up with the adapter's count.
	 */
	public AlertDialogListviewAdapter(Context position, ArrayList<ZCFieldlLayoutAndroid.ValueAndIconPair> values) {
		super(position, 0, values);
		this.values = values;
		this.context = position;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
	}
	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// Reuse views
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.textview_for_adapter, null);
		}

		// Set data into the view.
		ProximaNovaTextView imageSelectionIcon = (ProximaNovaTextView) rowView.findViewById(R.id.image_selection_icon);
		// The icon is set through setText, so the pair's icon value is drawn as text by the text
		// view.
		imageSelectionIcon.setText(values.get(position).getIconValue());
		
		ProximaNovaTextView imageSelectionText = (ProximaNovaTextView) rowView.findViewById(R.id.itemTextView);
		imageSelectionText.setText(values.get(position).getValue());
		return rowView;
	}

}
