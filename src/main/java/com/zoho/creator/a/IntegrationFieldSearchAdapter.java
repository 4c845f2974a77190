/*
 * Backs a RecyclerView that lists integration fields: fields that carry a search value come first,
 * then one header row, then the remaining fields. setCombinedFields reorders the given list and
 * records searchConditionCount, which getItemViewType uses to place the header. onCreateViewHolder
 * and onBindViewHolder then build and fill header rows or field rows. A field row shows its
 * display name; if it has a value, it also shows a capitalized operator with the value and a
 * delete icon. Clicks on that icon go to the OnCheckBoxClickListener with the row's position.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.CombinedFieldForIntegration;

import java.util.ArrayList;
import java.util.List;

public class IntegrationFieldSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Context context=null;
	private LayoutInflater layoutInflater=null;
	private List<CombinedFieldForIntegration> combinedFieldsForIntegration=new ArrayList<CombinedFieldForIntegration>();
	private int searchConditionCount=0;
	private OnMultiSearchItemClickListener onMultiSearchItemClickListener=null;
	/**
	 * Header text padding in pixels, ordered left, top, right, bottom (20, 8, 15, 8 dp).
	 */
	int[] padding=new int[4];
	private OnCheckBoxClickListener onCheckBoxClickListener=null;
	/**
	 * Text color of each row's delete icon; it is read when an item holder is built, so later
	 * changes reach only new holders.
	 */
	int themeColor=Color.GRAY;
	int textLeftPadding;
	
	IntegrationFieldSearchAdapter(Context context,  List<CombinedFieldForIntegration> combinedFieldsForIntegration,int headerColor){
		this.context=context;
		setCombinedFields(combinedFieldsForIntegration);
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		padding[0]=MobileUtil.dp2px(20, context);
		padding[1]=MobileUtil.dp2px(8, context);
		padding[2]=MobileUtil.dp2px(15, context);
		padding[3]=MobileUtil.dp2px(8, context);
		textLeftPadding=MobileUtil.dp2px(15, context);
		this.themeColor=headerColor;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MultiSearchItemViewHolder viewHolder=null;
		// Type 0 is the header, built in code; type 1 is a field row inflated from XML.
		switch (viewType) {
			case 0:
				return new MultiSearchHeaderViewHolder(getSectionHeaderView());
			case 1:
				viewHolder=new MultiSearchItemViewHolder(layoutInflater.inflate(R.layout.multisearch_singleitem_layout, parent, false));
				// Listeners are attached only here, at creation, so setOnItemClickListener and
				// setOnCheckBoxClickListener must be called before the RecyclerView creates its
				// holders.
				viewHolder.setOnclickListener(onMultiSearchItemClickListener);
				viewHolder.setCheckBoxLayoutclickListener(onCheckBoxClickListener);
				if(Build.VERSION.SDK_INT<16){
					viewHolder.checkBoxContainer.setPadding(MobileUtil.dp2px(20, context), 0, 0, 0);
				}
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		int viewType=getItemViewType(position);
		switch (viewType) {
			case 0:
				MultiSearchHeaderViewHolder multiSearchHeaderViewHolder=(MultiSearchHeaderViewHolder)viewHolder;
				multiSearchHeaderViewHolder.sectionHeaderTextView.setText(context.getString(R.string.multisearch_label_chooseafield));
				// The header sits at position 0 only when no field has a search value; it then
				// gets 18 dp of top space instead of 8.
				if(position==0){
					multiSearchHeaderViewHolder.sectionHeaderTextView.setPadding(padding[0], MobileUtil.dp2px(18, context), padding[2], padding[3]);
				}
				else{
					multiSearchHeaderViewHolder.sectionHeaderTextView.setPadding(padding[0], padding[1], padding[2], padding[3]);	
				}
				break;
				
			case 1:
				MultiSearchItemViewHolder multiSearchItemViewHolder=(MultiSearchItemViewHolder)viewHolder;
				// The holder's position is refreshed on each bind, so delete clicks report the row
				// currently shown, not the one the holder was created for.
				multiSearchItemViewHolder.position=position;
				RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) multiSearchItemViewHolder.itemView.getLayoutParams();
				// The first row gets 20 dp above it and the last row gets 20 dp below it; any
				// other row gets 10 dp below it and no top margin.
				if(position==0){
					layoutParams.topMargin=MobileUtil.dp2px(20, context);
					layoutParams.bottomMargin=MobileUtil.dp2px(10, context);
				}
				else if(position==combinedFieldsForIntegration.size()-1){
					layoutParams.topMargin=0;
					layoutParams.bottomMargin=MobileUtil.dp2px(20, context);
				}
				else{
					layoutParams.bottomMargin=MobileUtil.dp2px(10, context);
					layoutParams.topMargin=0;
				}
				CombinedFieldForIntegration combinedFieldForIntegration=combinedFieldsForIntegration.get(position);
				
				multiSearchItemViewHolder.fieldNameTextView.setText(combinedFieldForIntegration.getDisplayName());
				if(combinedFieldForIntegration.getSearchValue()==null){
					multiSearchItemViewHolder.deleteIconContainer.setVisibility(View.GONE);
					multiSearchItemViewHolder.conditionValueTextView.setVisibility(View.GONE);
					multiSearchItemViewHolder.fieldNameTextView.setPadding(textLeftPadding, 0, 0, 0);
					multiSearchItemViewHolder.conditionValueTextView.setPadding(textLeftPadding, 0, 0, 0);
				}
				else{
					multiSearchItemViewHolder.deleteIconContainer.setVisibility(View.VISIBLE);
					multiSearchItemViewHolder.conditionValueTextView.setVisibility(View.VISIBLE);
					String searchValue=getSearchValue(combinedFieldForIntegration);
					multiSearchItemViewHolder.conditionValueTextView.setText(searchValue);
					multiSearchItemViewHolder.fieldNameTextView.setPadding(textLeftPadding, 0, 0, 0);
					multiSearchItemViewHolder.conditionValueTextView.setPadding(textLeftPadding, 0, 0, 0);
				}
				break;
		}
	}
	@Override
	public int getItemCount() {
		return combinedFieldsForIntegration==null?0:combinedFieldsForIntegration.size();
	}
	@Override
	public int getItemViewType(int position) {
		// When every field has a value, no null header is inserted, searchConditionCount equals
		// the size, and every position is a field row.
		return position==searchConditionCount?0:1;
	}
	
	// Moves fields with a search value to the front and inserts a null header marker after them
	public void setCombinedFields(List<CombinedFieldForIntegration> combinedFieldsForIntegration){
		// The adapter keeps its own list, but the reordering and the null header below are applied
		// to the caller's list in place.
		this.combinedFieldsForIntegration.clear();
		if(combinedFieldsForIntegration==null)
			return;
		searchConditionCount=0;
		// Moves are stable. Example: [A, B=x, C, D=y] becomes [B, A, C, D] at count 1 and [B, D,
		// A, C] at count 3. Then null goes in at index 2, giving [B, D, null, A, C] with the
		// header at position 2. After a move, the slot at count holds an element that was already
		// checked, so nothing is skipped.
		for(int count=0;count<combinedFieldsForIntegration.size();count++){
			CombinedFieldForIntegration combinedField=combinedFieldsForIntegration.get(count);
			String searchValue=combinedField.getSearchValue();
			if(searchValue!=null){
				if(searchConditionCount!=count){
					combinedFieldsForIntegration.remove(count);
					combinedFieldsForIntegration.add(searchConditionCount, combinedField);
				}
				searchConditionCount++;
			}
		}
		
		// An empty list gets no header, because searchConditionCount and the size are both 0.
		if(searchConditionCount!=combinedFieldsForIntegration.size())
			combinedFieldsForIntegration.add(searchConditionCount,null);
		
		this.combinedFieldsForIntegration.addAll(combinedFieldsForIntegration);
	}
	
	public int getSearchConditionCount(){
		return searchConditionCount;
	}


	public static class MultiSearchHeaderViewHolder extends RecyclerView.ViewHolder{
		ProximaNovaTextView sectionHeaderTextView=null;
		public MultiSearchHeaderViewHolder(View itemView) {
			super(itemView);
			sectionHeaderTextView=(ProximaNovaTextView) itemView;
		}
	}
	
	private View getSectionHeaderView(){
		ProximaNovaTextView view = new ProximaNovaTextView(context, null);
		ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setPadding(MobileUtil.dp2px(20, context), MobileUtil.dp2px(8, context), MobileUtil.dp2px(15, context), MobileUtil.dp2px(8, context));
		view.setLayoutParams(layoutParams);
		return view;
	}
	
	public CombinedFieldForIntegration getItem(int position){
		// Out-of-range positions return null, and so does the header position, because its slot
		// holds the null marker.
		if(combinedFieldsForIntegration!=null && position>-1 && position<combinedFieldsForIntegration.size())
			return combinedFieldsForIntegration.get(position);
		return null;
	}
	
	public void setOnItemClickListener(OnMultiSearchItemClickListener onMultiSearchItemClickListener){
		this.onMultiSearchItemClickListener=onMultiSearchItemClickListener;
	}
	
	public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener){
		this.onCheckBoxClickListener=onCheckBoxClickListener;
	}
	

	/**
	 * The holder is an inner class so that it can read themeColor from its adapter.
	 */
	public class MultiSearchItemViewHolder extends RecyclerView.ViewHolder{
		ProximaNovaTextView fieldNameTextView=null;
		ProximaNovaTextView conditionValueTextView=null;
		CheckBox checkBox=null;
		public int position=-1;
		FrameLayout checkBoxContainer;
		FrameLayout deleteIconContainer;
		public MultiSearchItemViewHolder(View itemView) {
			super(itemView);
			fieldNameTextView=(ProximaNovaTextView) itemView.findViewById(R.id.fieldName_textview);
			conditionValueTextView=(ProximaNovaTextView) itemView.findViewById(R.id.search_condition_textview);
			checkBox=(CheckBox) itemView.findViewById(R.id.checkBox);
			checkBoxContainer=(FrameLayout) itemView.findViewById(R.id.checkBox_container);
			deleteIconContainer=(FrameLayout) itemView.findViewById(R.id.delete_icon_container);
			// The delete icon is a text view colored with the adapter's themeColor.
			ProximaNovaTextView delIconTV = (ProximaNovaTextView) deleteIconContainer.findViewById(R.id.search_condition_delete_icon);
			delIconTV.setTextColor(themeColor);
		}
		
		public void setOnclickListener(final OnMultiSearchItemClickListener onMultiSearchItemClickListener){
			// A null listener leaves the row with no click handler set here.
			if(onMultiSearchItemClickListener==null)
				return;
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onMultiSearchItemClickListener.onItemClick(v);
				}
			});
		}
		
		
		public void setCheckBoxLayoutclickListener(final OnCheckBoxClickListener onCheckBoxClickListener){
			if(onCheckBoxClickListener==null){
				deleteIconContainer.setOnClickListener(null);
				return;
			}
			deleteIconContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The holder's checkBox is passed along with the tapped container and the
					// bound position.
					onCheckBoxClickListener.onCheckboxClick(v, checkBox, position);
				}
			});
		}
	}
	
	public interface OnMultiSearchItemClickListener{
		public void onItemClick(View view);
	}
	
	public interface OnCheckBoxClickListener{
		public void onCheckboxClick(View parent, CheckBox checkBox, int position);
	}
	
	/**
	 * Returns "" for a missing or empty value. Otherwise, when an operator is present, it is
	 * lower-cased and its first letter capitalized: an operator "CONTAINS" with value abc gives
	 * "Contains abc". A null operator returns the value alone.
	 */
	private String getSearchValue(CombinedFieldForIntegration combinedFieldForIntegration){
		if(combinedFieldForIntegration==null)
			return "";
		String searchValue=combinedFieldForIntegration.getSearchValue();
		if(searchValue==null || searchValue.isEmpty())
			return "";
		String operator=combinedFieldForIntegration.getCriteriaOperator();
		if(operator!=null && !operator.isEmpty()){
			operator=operator.toLowerCase();
			operator=operator.substring(0, 1).toUpperCase()+operator.substring(1);
		}
		return operator==null?searchValue:operator+" "+searchValue;
	}


}
