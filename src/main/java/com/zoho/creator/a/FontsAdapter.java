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

/**
 * Lists font names, each drawn in its own font, with a radio button marking the single selected
 * entry.
 */
public class FontsAdapter extends BaseAdapter {

	private String mSelectedFont;
	private List<String> mFontsList;
	private int mSelectedFontPosition = 0;
	private Context mContext;
	private LayoutInflater inflater;
	public FontsAdapter(Context paramContext, List<String> paramList, String paramString) {
		
		this.mContext = paramContext;
		this.mFontsList = paramList;
		this.mSelectedFont = paramString;
		
		// The last matching name wins. With no match, position 0 is shown as selected. paramString
		// must be non-null whenever the list is non-null.
		if(paramList != null){
			for(int i=0; i<this.mFontsList.size();i++){
				if(paramString.equals(this.mFontsList.get(i))){
					mSelectedFontPosition = i;
				}
			}
		}
		this.inflater = LayoutInflater.from(paramContext);
	}

	@Override
	public int getCount() {
		
		return this.mFontsList.size();
	}

	@Override
	public String getItem(int paramInt) {
		
		return this.mFontsList.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder holder;
		// Margins, visibility and text size are set only on newly inflated rows. Recycled rows
		// keep them through the tag.
		if(paramView == null){
			paramView = this.inflater.inflate(R.layout.choice_item_layout, paramViewGroup , false);
			holder = new ViewHolder(paramView);
			((LinearLayout.LayoutParams)holder.radioButton.getLayoutParams()).setMargins(MobileUtil.dp2px(15, mContext), 0, MobileUtil.dp2px(5, mContext), 0);
			holder.radioButton.setVisibility(View.VISIBLE);
			holder.radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			paramView.setTag(holder);			
		}else{
			holder = (ViewHolder)paramView.getTag();
		}
		holder.fontNameTextview.setFontFamily(mFontsList.get(paramInt));
		holder.fontNameTextview.setText(mFontsList.get(paramInt));
		// Both states are set on every bind, because a recycled row still carries its previous
		// checked state.
		if(mSelectedFontPosition == paramInt){
			holder.radioButton.setChecked(true);
		}else{
			holder.radioButton.setChecked(false);
		}
		return paramView;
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
	 * Moves the checked mark and redraws the list. mSelectedFont is left unchanged.
	 */
	public void updateSelect(int paramInt) {
		mSelectedFontPosition = paramInt;
		notifyDataSetChanged();
	}
}
