package com.zoho.creator.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps a report's records can be shared with, for the chooser dialog: one row an app, its
 * icon and label (each map holds one label and its icon, in the order of the apps).
 */
public class ShareActionAppListAdapter extends BaseAdapter {

	private final Context context;
	private final List<HashMap<String, Drawable>> apps;

	public ShareActionAppListAdapter(Context context, List<HashMap<String, Drawable>> apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.textview_for_adapter, parent, false);
		view.findViewById(R.id.image_selection_icon).setVisibility(View.GONE);
		TextView labelView = (TextView) view.findViewById(R.id.itemTextView);
		Map.Entry<String, Drawable> app = apps.get(position).entrySet().iterator().next();
		Drawable icon = app.getValue();
		if (icon != null) {
			int size = MobileUtil.dp2px(32, context);
			icon.setBounds(0, 0, size, size);
		}
		labelView.setCompoundDrawables(icon, null, null, null);
		labelView.setCompoundDrawablePadding(MobileUtil.dp2px(16, context));
		labelView.setText(app.getKey());
		return view;
	}
}
