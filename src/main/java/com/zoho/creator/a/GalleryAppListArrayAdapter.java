package com.zoho.creator.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.creator.framework.model.ZCGalleryApplication;

import java.util.List;

/**
 * The gallery applications of one category (the tab names the category): each row is the application's name with its tag line
 * (or short description) below it. The row's item is the gallery application the user may install.
 */
public class GalleryAppListArrayAdapter extends ArrayAdapter<ZCGalleryApplication> {

	private final List<ZCGalleryApplication> galleryApplicationList;

	public GalleryAppListArrayAdapter(Activity activity, String categoryName, List<ZCGalleryApplication> galleryApplicationList) {
		super(activity, android.R.layout.simple_list_item_2, galleryApplicationList);
		this.galleryApplicationList = galleryApplicationList;
	}

	@Override
	public ZCGalleryApplication getItem(int position) {
		return galleryApplicationList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ZCGalleryApplication galleryApplication = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(galleryApplication.getAppName());
		String description = galleryApplication.getAppTagLine();
		if (description == null || description.isEmpty()) {
			description = galleryApplication.getShortDescription();
		}
		TextView descriptionView = (TextView) convertView.findViewById(android.R.id.text2);
		descriptionView.setText(description);
		descriptionView.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
