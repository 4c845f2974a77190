/*
 * Backs a single-choice list whose checked state is kept in a map keyed by the choice objects
 * themselves. setZCChoicesAndSelChoice rebuilds that map by matching the selected choice's key,
 * ignoring case. toggleChecked keeps at most one choice checked, reports the result to the hosting
 * SingleSelectChoiceActivity and refreshes the list. getView picks one of three row layouts from
 * formLayoutType and shows the state with either a radio button or a tick image. The context must
 * be a SingleSelectChoiceActivity, because toggleChecked casts it to that class.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCChoice;

import java.util.HashMap;
import java.util.List;

public class SingleSelectChoiceAdapter extends
		ArrayAdapter<ZCChoice> {

	private Context context;
	private LayoutInflater vi;
	private int formLayoutType;
	private List<ZCChoice> zcChoices;
	private ZCChoice selChoice;
	private HashMap<ZCChoice, Boolean> checkedChoice = new HashMap<ZCChoice, Boolean>();
	private boolean isCRM;
	public SingleSelectChoiceAdapter(Context context,List<ZCChoice> objects, ZCChoice selChoice,
			int formLayoutType, boolean isCRM) {
		super(context,0, objects);
		this.context = context;
		zcChoices = objects;
		this.selChoice = selChoice;
		this.formLayoutType = formLayoutType;
		setZCChoicesAndSelChoice(objects, selChoice);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isCRM = isCRM;
	}

	
	
	
	public int getCount() {
		return zcChoices.size();
	}
    

	public void setZCChoicesAndSelChoice(List<ZCChoice> zcChoices,
			ZCChoice selChoice) {
		// When no list is held yet, or the same list is passed, the reference is adopted.
		// Otherwise the held list's contents are replaced in place, so it stays the same object
		// that was handed to the ArrayAdapter superclass.
		if (this.zcChoices == null || this.zcChoices == zcChoices) {
			this.zcChoices = zcChoices;
		} else {
			this.zcChoices.clear();
			this.zcChoices.addAll(zcChoices);
		}
		this.selChoice = selChoice;
		checkedChoice.clear();
		// A null key maps to false, so looking up a null choice yields false rather than null.
		checkedChoice.put(null, false);
		for (int i = 0; i < zcChoices.size(); i++) {
			// Matching is by getKey with case ignored, so every choice whose key equals the
			// selected key in any case is marked checked, and all others are false.
			if (selChoice != null
					&& zcChoices
							.get(i)
							.getKey()
							.equalsIgnoreCase(
									selChoice.getKey())) {
				checkedChoice.put(zcChoices.get(i),
						true);
			} else {
				checkedChoice.put(zcChoices.get(i),
						false);
			}
		}
	}
	
	/**
	 * Clears every checked choice not equal to the tapped one, then flips the tapped one. For
	 * example, with B checked, tapping A sets B false and A true and reports A to the activity,
	 * and tapping A again sets A false and reports null.
	 */
	public void toggleChecked(int position) {
		for (int i = 0; i < zcChoices.size(); i++) {
			if (!zcChoices.get(i).equals(
					zcChoices.get(position))
					&& checkedChoice.get(zcChoices.get(i))) {
				checkedChoice
						.put(zcChoices.get(i), false);
			}
		}
		if (checkedChoice.get(zcChoices.get(position))) {
			checkedChoice.put(zcChoices.get(position),	false);
		} else {
			checkedChoice.put(zcChoices.get(position), true);
		}

		// Unchecked choices before the first checked one each report null, and break stops after
		// the checked one is reported, so the last call carries the final selection or null.
		for (int i = 0; i < zcChoices.size(); i++) {
			if (checkedChoice.get(zcChoices.get(i))) {
				((SingleSelectChoiceActivity) context).setSearchedSelectedChoices(zcChoices.get(i));
				break;
			} else {
				((SingleSelectChoiceActivity) context).setSearchedSelectedChoices(null);
			}
		}
		notifyDataSetChanged();
	}

	public ZCChoice getItem(int position) {
		return zcChoices.get(position);
	}

	/*
	 * fun used to get view from model for given position
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {
			// Recycled views are reused as they are, which relies on formLayoutType staying fixed
			// for the adapter's life; it is set only in the constructor.
			if (this.formLayoutType == 3) {
				vi = this.vi.inflate(R.layout.single_select_item_new_form_layout, null);
			} else if (this.formLayoutType == 1) {
				vi = this.vi.inflate(R.layout.android_choice_list_item, null);
			} else {
				vi = this.vi.inflate(R.layout.choice_single_select, null);
			}
		}
		
		((TextView) vi.findViewById(R.id.recText)).setText(zcChoices.get(position)
				.getDisplayValue());

		// Layout type 1 shows a radio button, hidden when isCRM is set, and the other types toggle
		// tickImg instead. INVISIBLE keeps the tick's space, so the row text does not shift.
		if (this.formLayoutType == 1) {
			RadioButton choiceRadioButton = (RadioButton) vi
					.findViewById(R.id.radioButton);
			if (isCRM) {
				choiceRadioButton.setVisibility(View.GONE);
			} else {
				Boolean selected = checkedChoice.get(zcChoices
						.get(position));
				// The null check covers choices that have no entry in the map.
				if (selected != null && selected) {
					choiceRadioButton.setChecked(true);
				} else {
					choiceRadioButton.setChecked(false);
				}
			}
			
		} else {
			if (checkedChoice.get(zcChoices.get(position))) {
				vi.findViewById(R.id.tickImg).setVisibility(View.VISIBLE);
			} else {
				vi.findViewById(R.id.tickImg).setVisibility(View.INVISIBLE);
			}
		}
		return vi;
	}
}
