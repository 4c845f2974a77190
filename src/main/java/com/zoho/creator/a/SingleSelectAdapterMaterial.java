/*
 * Shows a list of choices, each row with the choice's display value and a radio button, and tracks
 * at most one selected row in a map keyed by list position. The constructor marks the row of the
 * preselected choice, toogleSelect moves or clears the selection, and getView reads the map to set
 * each radio button. In drop-down mode the radio buttons are hidden, so the selection is tracked
 * but not drawn.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCChoice;

import java.util.HashMap;
import java.util.List;

public class SingleSelectAdapterMaterial extends BaseAdapter {

	List<ZCChoice> choiceList;
	Context context;
	LayoutInflater mInflater;
	/**
	 * Holds one entry for each index from 0 to size-1 of choiceList as it was at construction, so
	 * positions passed in later must lie in that range.
	 */
	HashMap<Integer,Boolean> selectionMap = new HashMap<Integer, Boolean>();
	boolean isFixedFontSize = false;
	boolean isDropDown = false;
	public SingleSelectAdapterMaterial(Context context,List<ZCChoice> choiceList,ZCChoice selectedChoice,
			boolean isFixedFontSize, boolean isDropDown) {
		super();
		this.context = context;
		this.choiceList = choiceList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isDropDown = isDropDown;
		for(int i=0;i<choiceList.size();i++){
			selectionMap.put(i, false);
		}
		
		if(selectedChoice!=null){
			// indexOf matches with ZCChoice.equals, and a choice not found in the list (-1) leaves
			// every row unselected.
			int selectedItemPosition = choiceList.indexOf(selectedChoice);
			if(selectedItemPosition != -1){
				selectionMap.put(selectedItemPosition, true);
			}
		}
		this.isFixedFontSize = isFixedFontSize;
	}
	
	@Override
	public int getCount() {
		return choiceList.size();
	}

	@Override
	public ZCChoice getItem(int item) {
		return choiceList.get(item);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	/**
	 * Tapping the selected row clears it and returns null, while tapping any other row selects it,
	 * clears all others and returns that choice. For example, with row 2 selected, toogleSelect(0)
	 * sets row 0 true and row 2 false and returns choice 0, and a second toogleSelect(0) returns
	 * null. No refresh is triggered here, so callers redraw the list themselves.
	 */
	public ZCChoice toogleSelect(int position){
		boolean selectedVal = selectionMap.get(position);
		ZCChoice selectedChoice = null;
		if(selectedVal){
			selectionMap.put(position, false);
		}else{
			for(int i=0;i<choiceList.size();i++){
				if(i == position){
					selectionMap.put(i, true);
					selectedChoice = choiceList.get(position);
				}else{
					selectionMap.put(i, false);
				}
			}
		}
		
		return selectedChoice;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		if (view == null) {
			view = mInflater.inflate(R.layout.single_select_choice_item_layout, null);
		}

		((ProximaNovaTextView) view.findViewById(R.id.recText))
				.setText(choiceList.get(position).getDisplayValue());

		RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton); 
		
		// In drop-down mode the radio button is removed from layout, so the selection map is not
		// shown.
		if(isDropDown){
			radioButton.setVisibility(View.GONE);
		} else{
		
			radioButton.setVisibility(View.VISIBLE);
			if(selectionMap.get(position)){
				radioButton.setChecked(true);
			}else{
				radioButton.setChecked(false);
			}
		}
		return view;
	}

}
