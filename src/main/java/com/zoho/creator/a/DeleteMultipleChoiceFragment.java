/*
 * The fragment's view is a plain multiple-choice ListView built in code, whose rows line up
 * one-to-one with a copy of the record value's chosen choices. The toolbar's done action reads the
 * checked rows back against that copy, writes the unchecked ones to the record value and pops the
 * back stack. Cancel only pops it.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen choices of a multi-choice field (the "choiceValue" user object) with a check box
 * each, opened from MultiSelectedFragment's delete action. Done removes the checked choices from
 * the record value and goes back to the list of chosen choices; cancel removes none.
 */
public class DeleteMultipleChoiceFragment extends ZCFragment {

	private View fragmentView;

	@Override
	View getFragmentView() {
		return fragmentView;
	}

	/**
	 * Nothing to reload: the list is built only from the record value in memory.
	 */
	@Override
	void reloadComponent() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ZCBaseActivity mActivity = (ZCBaseActivity) getActivity();
		final ZCRecordValue recordValue = (ZCRecordValue) MobileUtil.getUserObject("choiceValue");
		final ListView listView = new ListView(mActivity);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		fragmentView = listView;
		// Without a record value the list stays empty and no toolbar action is wired.
		if (recordValue == null) {
			return fragmentView;
		}
		// Row positions index into this copy, so it must keep the order the display values were
		// built in.
		final List<ZCChoice> chosen = new ArrayList<ZCChoice>(recordValue.getChoiceValues());
		List<String> displayValues = new ArrayList<String>();
		for (ZCChoice choice : chosen) {
			displayValues.add(choice.getDisplayValue());
		}
		listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_multiple_choice, displayValues));

		Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.toolBar);
		// If the host activity has no toolbar, the list has neither done nor cancel.
		if (toolbar != null) {
			mActivity.setSupportActionBar(toolbar);
			MobileUtil.setTitleBarFromTheme(mActivity, toolbar, 2, getString(R.string.ui_label_remove));
			toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.getSupportFragmentManager().popBackStack();
				}
			});
			toolbar.findViewById(R.id.doneActionLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SparseBooleanArray checked = listView.getCheckedItemPositions();
					List<ZCChoice> kept = new ArrayList<ZCChoice>();
					for (int index = 0; index < chosen.size(); index++) {
						// Positions never touched read as false. With chosen A, B, C and only B
						// checked, kept is A, C.
						if (!checked.get(index)) {
							kept.add(chosen.get(index));
						}
					}
					recordValue.setChoiceValues(kept);
					recordValue.setChoicesValueChange(true);
					mActivity.getSupportFragmentManager().popBackStack();
				}
			});
		}
		return fragmentView;
	}
}
