/*
 * Adapts a list of choices for a multi-select screen and tracks which ones are checked in a map
 * from choice key to Boolean. The constructor and setZCChoicesAndSelChoice build that map from the
 * selected list, matched case-insensitively, and from the fragment's searched-selected list,
 * matched exactly, and default every other key to false. toggleChecked flips one key and mirrors
 * the change into the fragment's searched selections. getView renders a row in one of three
 * layouts. getSelectedItems merges the checked visible choices with the fragment's searched
 * selections.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCChoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceArrayAdapter extends ArrayAdapter<ZCChoice> {

	/**
	 * A new holder is created on every getView call and is never stored on the row view.
	 */
	private static class ViewHolder {
		ProximaNovaTextView image;
		TextView text;
	}

	private LayoutInflater vi;
	List<ZCChoice> zcChoices;
	private List<ZCChoice> selectedChoices = null;
	/**
	 * Maps choice key to checked state. The null key is always present and maps to false.
	 */
	private HashMap<String,Boolean> checkedChoice = new HashMap<String,Boolean>();
	private Context context = null;
	private ViewHolder holder;
	MultiSelectFragment multiSelectFragment;
	private int formLayoutType;

	public ChoiceArrayAdapter(final MultiSelectFragment multiSelectFragment,Context context, int textViewResourceId,
			List<ZCChoice> objects, List<ZCChoice> selectedObjects, boolean isMultiField, String fieldName, final int formLayoutType) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.zcChoices = objects;
		this.formLayoutType = formLayoutType;
		this.selectedChoices = selectedObjects;
		this.multiSelectFragment = multiSelectFragment;
		// Mapping the null key to false means a choice with a null key reads as unchecked instead
		// of returning null.
		checkedChoice.put(null, false);
		for(int i = 0;i < zcChoices.size();i++){
			// Keys are compared case-insensitively here, and the inner loop stops at the first
			// match.
			for(int le = 0;le<selectedChoices.size();le++){
				if(zcChoices.get(i).getKey().equalsIgnoreCase(selectedChoices.get(le).getKey())){

					checkedChoice.put(zcChoices.get(i).getKey(), true);

					break;
				}
			}

			// Any key not matched above defaults to false, so later lookups of these keys never
			// return null.
			if(!checkedChoice.containsKey(zcChoices.get(i).getKey())){
				checkedChoice.put(zcChoices.get(i).getKey(), false);
			}
		}
		// Searched selections can only set keys to true, and they are matched with case-sensitive
		// equals.
		if(multiSelectFragment.getSearchedSelectedChoices()!=null){
			List<ZCChoice> multiSelectedSearchList = multiSelectFragment.getSearchedSelectedChoices();
			for(int i = 0;i < zcChoices.size();i++){
				for(int le = 0;le<multiSelectedSearchList.size();le++){
					if(zcChoices.get(i).getKey().equals(multiSelectedSearchList.get(le).getKey())){

						checkedChoice.put(zcChoices.get(i).getKey(), true);

						break;
					}
				}
			}
		}
		vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setZCChoicesAndSelChoice(List<ZCChoice> objects, List<ZCChoice> selectedObjects){
		// When a different list is passed in, its contents are copied into the existing list
		// object, which is the same instance given to the ArrayAdapter superclass, so the adapter
		// sees the new items. When the list is the same or the field is null, the reference is
		// simply assigned.
		if(zcChoices!=null&&zcChoices!=objects){
			zcChoices.clear();
			zcChoices.addAll(objects);
		}
		else
			zcChoices = objects;
		this.selectedChoices = selectedObjects;
		// The map is rebuilt from scratch with the same rules as the constructor. Loop bounds use
		// objects.size(), which equals zcChoices.size() after the copy.
		checkedChoice.clear();
		checkedChoice.put(null, false);
		for(int i = 0;i < objects.size();i++){
			for(int le = 0;le<selectedChoices.size();le++){
				if(zcChoices.get(i).getKey().equalsIgnoreCase(selectedChoices.get(le).getKey())){
					checkedChoice.put(zcChoices.get(i).getKey(), true);
					break;
				}
			}

			if(!checkedChoice.containsKey(zcChoices.get(i).getKey())){
				checkedChoice.put(zcChoices.get(i).getKey(), false);
			}
		}
		if(multiSelectFragment.getSearchedSelectedChoices()!=null){
			List<ZCChoice> multiSelectedSearchList = multiSelectFragment.getSearchedSelectedChoices();
			for(int i = 0;i < objects.size();i++){
				for(int le = 0;le<multiSelectedSearchList.size();le++){
					if(zcChoices.get(i).getKey().equals(multiSelectedSearchList.get(le).getKey())){

						checkedChoice.put(zcChoices.get(i).getKey(), true);

						break;
					}
				}
			}
		}
	}

	/**
	 * Flips the key at this position and adds the choice to, or removes it from, the fragment's
	 * searched selections, so the selection survives a change of search filter.
	 * notifyDataSetChanged then redraws the rows.
	 */
	public void toggleChecked(int position) {
		// deselect if checked, otherwise select
			if (checkedChoice.get(zcChoices.get(position).getKey())) {
				checkedChoice.put(zcChoices.get(position).getKey(),false);
				multiSelectFragment.removeSelectedSearchedChoice(zcChoices.get(position));
			} else {
				checkedChoice.put(zcChoices.get(position).getKey(),true);
				multiSelectFragment.setSearchedSelectedChoices(zcChoices.get(position));
			}
			notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		View v = convertView;
	    if (v == null) {
	    	// Layout type 3 and layout type 1 each have their own row layout, and every other
	    	// value uses choice_multi_select.
	    	if(formLayoutType==3){
	    		v = vi.inflate(R.layout.multi_select_item_new_form_layout, null);
	    	}else if(formLayoutType==1){
	    		v = vi.inflate(R.layout.android_choice_list_multiselect, null);
	    	}else{
	    		v = vi.inflate(R.layout.choice_multi_select, null);
	    	}

	    }
	    ZCChoice choice = zcChoices.get(position);
	    // Layout type 1 shows a CheckBox. It checks the map value for null first, so an unknown
	    // key gives an unchecked box.
	    if(formLayoutType==1){
	    	TextView textView = (TextView)v.findViewById(R.id.recText);
	    	textView.setText(choice.getDisplayValue());
	    	CheckBox checkBox = (CheckBox)v.findViewById(R.id.choiceCheckBox);
	    if(checkedChoice.get(choice.getKey())!=null&&checkedChoice.get(choice.getKey())){
	    	checkBox.setChecked(true);
	    }
	    else{
	    	checkBox.setChecked(false);
	    }
	    }
	    else{
	    // The other layouts show a tick icon instead. INVISIBLE keeps the icon's space, so the
	    // text stays aligned between checked and unchecked rows.
	    holder = new ViewHolder();
		holder.text = (TextView)v.findViewById(R.id.textview);
		holder.image=(ProximaNovaTextView)v.findViewById(R.id.imageview);

		if (holder.text != null) {
			holder.text.setText(choice.getDisplayValue());
		}
		
		if(checkedChoice.get(choice.getKey())){
			holder.image.setVisibility(View.VISIBLE);
		}
		else{
			holder.image.setVisibility(View.INVISIBLE);
		}
	    }
		return v;

		}

	/**
	 * The first pass collects checked visible choices, skipping duplicates by equals. The second
	 * pass adds searched selections whose key is not yet present. For example, visible A (checked)
	 * and B with searched selections A and C gives A and C.
	 */
	public ArrayList<ZCChoice> getSelectedItems() {
		ArrayList<ZCChoice> retVal = new ArrayList<ZCChoice>();
		for (int i = 0; i<zcChoices.size();i++) {
			if(checkedChoice.get(zcChoices.get(i).getKey())) {
				if(!retVal.contains(zcChoices.get(i)))
				retVal.add(zcChoices.get(i));
			}
		}
		List<ZCChoice> searchedSelectedChoices= multiSelectFragment.getSearchedSelectedChoices();
		for(int y=0;y<searchedSelectedChoices.size();y++){
			boolean isAvailable=false;
			for(int z=0;z<retVal.size();z++){
				if(searchedSelectedChoices.get(y).getKey().equals(retVal.get(z).getKey())){
					isAvailable=true;

					break;
				}
			}
			if(!isAvailable){

				retVal.add(searchedSelectedChoices.get(y));
			}
		}
		return retVal;
	}

}
