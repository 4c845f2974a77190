/*
 * Lists font names as radio-button rows, showing each name in its own font family with one row
 * checked. The constructor finds the selected font's position. updateSelect moves the check and
 * refreshes the list. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.manageengine.creator.a.R;

import java.util.List;

public class FontsAdapter extends BaseAdapter {

	private String mSelectedFont;
	private List<String> mFontsList;
	private int mSelectedFontPosition = 0;
	private Context mContext;
	private LayoutInflater inflater;
	public FontsAdapter(Context context, List<String> fontsList, String selectedFont) {
		
		this.mContext = context;
		this.mFontsList = fontsList;
		this.mSelectedFont = selectedFont;
		
		// The last matching name wins. With no match, position 0 is shown as selected. selectedFont
		// must be non-null whenever the list is non-null.
		if(fontsList != null){
			for(int i=0; i<this.mFontsList.size();i++){
				if(selectedFont.equals(this.mFontsList.get(i))){
					mSelectedFontPosition = i;
				}
			}
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		// A null list, which the constructor tolerates, throws here.
		return this.mFontsList.size();
	}

	@Override
	public String getItem(int position) {
		
		return this.mFontsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.choice_item_layout, parent , false);
			holder = new ViewHolder(convertView);
			((LinearLayout.LayoutParams)holder.radioButton.getLayoutParams()).setMargins(MobileUtil.dp2px(15, mContext), 0, MobileUtil.dp2px(5, mContext), 0);
			holder.radioButton.setVisibility(View.VISIBLE);
			holder.radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			convertView.setTag(holder);			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Set on every call because a recycled row may have shown another font.
		holder.fontNameTextview.setFontFamily(mFontsList.get(position));
		holder.fontNameTextview.setText(mFontsList.get(position));
		// Both states are set explicitly so a recycled row drops the check it had before.
		if(mSelectedFontPosition == position){
			holder.radioButton.setChecked(true);
		}else{
			holder.radioButton.setChecked(false);
		}
		return convertView;
	}
	
	private class ViewHolder {
		public RadioButton radioButton;
		public ProximaNovaTextView fontNameTextview;
		ViewHolder(View v) {
			radioButton = (RadioButton) v.findViewById(R.id.radioButton);
			fontNameTextview = (ProximaNovaTextView) v.findViewById(R.id.recText);
		}
	}
	/**
	 * The position is not range-checked. notifyDataSetChanged rebinds the visible rows so only the
	 * new row shows as checked.
	 */
	public void updateSelect(int position) {
		mSelectedFontPosition = position;
		notifyDataSetChanged();
	}
}
