/*
 * Edits the search condition of one column inside the report actions flow, working on a copy of
 * any existing condition so the column's own condition is not touched until Done. onCreateView
 * builds the screen and wires the switch, operator and value rows; each handler changes
 * zcCondition or the switch and then calls updateViews to redraw. showOperatorChooser and
 * showValueInput open child dialogs, which setConfigsToChildDialog styles when the host is the
 * tablet dialog. The column and helper must be set before the view is created, or no view is made.
 * onPositiveBtnPressed writes or removes the condition, and onNegativeBtnPressed restores the one
 * the column started with.
 */
package com.zoho.creator.a;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search condition of one column in the report actions dialog (the tablet form of
 * SearchConditionSelectActivity): whether the column is searched, the operator, and the value
 * (several values separated by commas for the operators that take many, from and to for
 * "between"). "Done" in the title bar sets the condition on the column, goes back, and tells the
 * fragment below.
 */
public class SearchConditionSelectFragment extends Fragment implements ReportActionsFragmentHelper.TitleBarListener {

	private ReportActionsFragmentHelper mReportActionsFragmentHelper;
	private ReportActionsFragmentHelper.OnFragmentResultListener fragmentResultListener;
	private ZCColumn zcColumn;
	/**
	 * The condition being edited: a copy of the column's condition, or a new default one already
	 * set on the column.
	 */
	private ZCCondition zcCondition;
	private boolean isConditionExists;
	/**
	 * What the column had when the screen opened, null if none; it is put back on cancel.
	 */
	private ZCCondition originalCondition;
	private View fragmentView;
	private SwitchCompat enableButton;
	private ProximaNovaTextView operatorTextView;
	private MultiSearchInputEditText searchValueTextView;
	private MultiSearchInputEditText secondaryValueTextView;

	public void setZcColumn(ZCColumn zcColumn) {
		this.zcColumn = zcColumn;
	}

	public void setReportActionsFragmentHelper(ReportActionsFragmentHelper reportActionsFragmentHelper) {
		this.mReportActionsFragmentHelper = reportActionsFragmentHelper;
	}

	public void setFragmentResultListener(ReportActionsFragmentHelper.OnFragmentResultListener fragmentResultListener) {
		this.fragmentResultListener = fragmentResultListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without the column there is nothing to edit, and without the helper there is no title
		// bar to drive, so no view is created.
		if (zcColumn == null || mReportActionsFragmentHelper == null) {
			return null;
		}
		// Called before any operator text is looked up below.
		ZCViewUtil.createSearchOperatorMap(getActivity());
		fragmentView = inflater.inflate(R.layout.activity_search_condition_select, container, false);
		// The title bar comes from the report actions helper (see updateTitleBar), so the layout's
		// own toolbar is hidden.
		fragmentView.findViewById(R.id.search_condition_activity_toolbar).setVisibility(View.GONE);
		// An empty listener makes the root clickable, so touches are taken here instead of
		// reaching the views underneath.
		fragmentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		((ProximaNovaTextView) fragmentView.findViewById(R.id.selectedColumn)).setText(zcColumn.getDisplayName());
		((ProximaNovaTextView) fragmentView.findViewById(R.id.fieldname_textview)).setText(zcColumn.getDisplayName());
		enableButton = (SwitchCompat) fragmentView.findViewById(R.id.enable_switch);
		operatorTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.operator_value_textview);
		searchValueTextView = (MultiSearchInputEditText) fragmentView.findViewById(R.id.search_value_textview);
		secondaryValueTextView = (MultiSearchInputEditText) fragmentView.findViewById(R.id.secondary_search_value_textview);
		// Values are typed only in the dialog their containers open, never directly in these
		// fields.
		for (MultiSearchInputEditText valueView : new MultiSearchInputEditText[]{searchValueTextView, secondaryValueTextView}) {
			valueView.setEditable(false);
			valueView.setFocusable(false);
			valueView.setHint(getString(R.string.multisearch_hint_addvalue));
		}
		// The date rows of the shared layout are not used on this screen.
		fragmentView.findViewById(R.id.dateValuesList).setVisibility(View.GONE);
		fragmentView.findViewById(R.id.datefield_N_value_textview).setVisibility(View.GONE);

		// A column without a condition gets the default one at once; going back drops it again.
		originalCondition = zcColumn.getCondition();
		isConditionExists = originalCondition != null;
		if (isConditionExists) {
			// Edits go to the copy, so the column keeps its condition unchanged until Done.
			zcCondition = ZCViewUtil.getCopiedZCCondition(zcColumn.getCondition());
		} else {
			zcCondition = new ZCCondition("", ZCCondition.getDefaultSearchOperator(zcColumn));
			zcColumn.setCondition(zcCondition);
		}
		// The switch starts on in both cases, since the column has a condition either way.
		enableButton.setChecked(true);
		fragmentView.findViewById(R.id.enable_disable_cardView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole card flips the switch, not only the switch itself.
				boolean enable = !enableButton.isChecked();
				enableButton.setChecked(enable);
				if (enable) {
					// Turning search back on restarts from the column's default operator with the
					// values reset.
					int operator = ZCCondition.getDefaultSearchOperator(zcColumn);
					zcCondition.resetCondition(operator);
					zcCondition.setOperator(operator);
					zcColumn.setCondition(zcCondition);
				} else {
					// Turning search off removes the condition from the column but keeps
					// zcCondition, so it can be re-enabled later.
					zcColumn.setCondition(null);
				}
				updateViews();
			}
		});
		fragmentView.findViewById(R.id.operator_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOperatorChooser();
			}
		});
		fragmentView.findViewById(R.id.search_value_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showValueInput(false);
			}
		});
		fragmentView.findViewById(R.id.secondary_search_value_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showValueInput(true);
			}
		});
		updateViews();
		updateTitleBar();
		return fragmentView;
	}

	/**
	 * Redraws the rows from the switch and zcCondition; every handler that changes either of them
	 * calls this.
	 */
	private void updateViews() {
		boolean enabled = enableButton.isChecked();
		int operator = zcCondition.getOperator();
		// Only operators that take a value show the value rows, and only while the switch is on.
		boolean takesValue = enabled && ZCCondition.isSearchValueBasedCondition(operator);
		fragmentView.findViewById(R.id.operator_container).setVisibility(enabled ? View.VISIBLE : View.GONE);
		fragmentView.findViewById(R.id.search_value_container).setVisibility(takesValue ? View.VISIBLE : View.GONE);
		fragmentView.findViewById(R.id.searchvalue_label_textview).setVisibility(takesValue ? View.VISIBLE : View.GONE);
		// The second row appears only for 58, the operator whose start and end values are read
		// below as a "between".
		fragmentView.findViewById(R.id.secondary_search_value_container).setVisibility(takesValue && operator == 58 ? View.VISIBLE : View.GONE);
		operatorTextView.setText(ZCViewUtil.getSearchOperatorString(getActivity(), operator, zcColumn.getSearchFieldType()));
		if (operator == 58) {
			// Null ends are shown as empty text.
			searchValueTextView.setText(zcCondition.getStartValueForBetweenOperator() == null ? "" : zcCondition.getStartValueForBetweenOperator());
			secondaryValueTextView.setText(zcCondition.getEndValueForBetween() == null ? "" : zcCondition.getEndValueForBetween());
		} else if (ZCCondition.isMultipleValueSupportedOperator(operator)) {
			// Several values are joined with ", ", so ["a", "b"] shows as "a, b".
			searchValueTextView.setText(TextUtils.join(", ", zcCondition.getValues()));
		} else {
			searchValueTextView.setText(zcCondition.getValue() == null ? "" : zcCondition.getValue());
		}
	}

	private void showOperatorChooser() {
		// The operators offered depend on the column.
		final List<String> searchOperatorKeys = MobileUtil.getsearchConditionList(zcColumn, getActivity());
		// The current operator is marked by its display string in the list.
		String checkedItem = ZCViewUtil.getSearchOperatorString(getActivity(), zcCondition.getOperator(), zcColumn.getSearchFieldType());
		View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.multisearch_listview_withheader, null);
		ListView listView = (ListView) convertView.findViewById(R.id.alert_listview);
		((ProximaNovaTextView) convertView.findViewById(R.id.title_textview)).setText(getString(R.string.multisearch_label_operator));
		final MultiSearchConditionSelectAdapter adapter = new MultiSearchConditionSelectAdapter(getActivity(), searchOperatorKeys, checkedItem, true);
		listView.setAdapter(adapter);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(convertView).show();
		MobileUtil.customizeTextInAlertDialog(dialog, getActivity());
		setConfigsToChildDialog(dialog);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggling can leave nothing checked; then no operator is applied and the dialog
				// stays open.
				adapter.toggleChecked(position);
				String selectedValue = adapter.getCheckedItem();
				if (selectedValue != null) {
					int operator = ZCViewUtil.getSearchOperatorFromKey(selectedValue);
					// Values are kept only when the new operator takes the same kind of value.
					if (operator != zcCondition.getOperator()) {
						if (ZCCondition.getOperatorType(operator) != ZCCondition.getOperatorType(zcCondition.getOperator())) {
							zcCondition.resetCondition(operator);
						}
						zcCondition.setOperator(operator);
						updateViews();
					}
					// Picking the current operator again only closes the dialog, with no reset.
					dialog.dismiss();
				}
			}
		});
	}

	private void showValueInput(final boolean isSecondaryValue) {
		final int operator = zcCondition.getOperator();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.multisearch_value_inputlayout, null);
		final MultiSearchInputEditText editText = (MultiSearchInputEditText) view.findViewById(R.id.searchvalue_edittext);
		((ProximaNovaTextView) view.findViewById(R.id.title_textview)).setText(getString(R.string.multisearch_label_value));
		ZCFieldType fieldType = zcColumn.getSearchFieldType();
		// A numeric keyboard, allowing decimals and a sign, is used for N-value operators and for
		// number or auto-number fields.
		if (ZCCondition.isNvalueBasedCondition(operator) || ZCFieldType.isNumberField(fieldType) || ZCFieldType.AUTO_NUMBER.equals(fieldType)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		// Prefilled with what the row shows; for several values this is the ", "-joined text,
		// which the split below turns back into the same list.
		editText.setText(isSecondaryValue ? secondaryValueTextView.getText() : searchValueTextView.getText());
		final AlertDialog dialog = MobileUtil.getCustomViewDialogWithTwoButton(getActivity(), view, "");
		setConfigsToChildDialog(dialog);
		// The listener is set on the button itself, and the dialog is dismissed explicitly once
		// the value is stored.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString().trim();
				if (operator == 58) {
					// Both ends are saved together; the end not being edited is taken from its row
					// as it is displayed.
					String start = isSecondaryValue ? searchValueTextView.getText().toString() : text;
					String end = isSecondaryValue ? text : secondaryValueTextView.getText().toString();
					zcCondition.setValue(start, end);
				} else if (ZCCondition.isMultipleValueSupportedOperator(operator)) {
					List<String> values = new ArrayList<String>();
					// The text is split on commas and trimmed, with empty parts and repeats
					// dropped: "a, b,,a" gives ["a", "b"], and empty input gives an empty list.
					for (String value : Arrays.asList(text.split(","))) {
						if (!value.trim().isEmpty() && !values.contains(value.trim())) {
							values.add(value.trim());
						}
					}
					zcCondition.setValues(values);
				} else {
					zcCondition.setValue(text);
				}
				updateViews();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Whether the condition has what its operator needs: a value, at least one value, or both
	 * ends of a "between".
	 */
	private boolean isSearchValueValid() {
		int operator = zcCondition.getOperator();
		// Operators that take no value are always complete.
		if (!ZCCondition.isSearchValueBasedCondition(operator)) {
			return true;
		}
		if (ZCCondition.isMultipleValueSupportedOperator(operator)) {
			return !zcCondition.getValues().isEmpty();
		}
		if (operator == 58) {
			return !TextUtils.isEmpty(zcCondition.getStartValueForBetweenOperator()) && !TextUtils.isEmpty(zcCondition.getEndValueForBetween());
		}
		return !TextUtils.isEmpty(zcCondition.getValue());
	}

	private void setConfigsToChildDialog(AlertDialog dialog) {
		// Only the tablet dialog has settings for child dialogs; on any other host the dialog is
		// left as built.
		DialogFragment dialogFragment = mReportActionsFragmentHelper instanceof DialogFragment ? (DialogFragment) mReportActionsFragmentHelper : null;
		if (dialogFragment instanceof TabletReportActionsDialogFragment) {
			((TabletReportActionsDialogFragment) dialogFragment).setChildDialogConfigs(dialog);
		}
	}

	@Override
	public void updateTitleBar() {
		if (mReportActionsFragmentHelper == null || zcColumn == null) {
			return;
		}
		if (mReportActionsFragmentHelper.getPositiveBtnTextview() != null) {
			// Done is always enabled; a condition that lacks its value is handled in
			// onPositiveBtnPressed instead of by disabling the button.
			mReportActionsFragmentHelper.getPositiveBtnTextview().setText(getString(R.string.ui_label_done));
			mReportActionsFragmentHelper.getPositiveBtnTextview().setVisibility(View.VISIBLE);
			mReportActionsFragmentHelper.getPositiveBtnTextview().setEnabled(true);
			mReportActionsFragmentHelper.getPositiveBtnTextview().setAlpha(1);
		}
		if (mReportActionsFragmentHelper.getBackOrCancelTextview() != null) {
			mReportActionsFragmentHelper.getBackOrCancelTextview().setText(getString(R.string.icon_backarrow));
		}
		if (mReportActionsFragmentHelper.getTitleTextView() != null) {
			mReportActionsFragmentHelper.getTitleTextView().setText(zcColumn.getDisplayName());
		}
	}

	@Override
	public void onNegativeBtnPressed() {
		// A condition made by this screen is dropped; one the column had is put back as it was.
		zcColumn.setCondition(originalCondition);
	}

	/**
	 * Sets the condition (none when searched without the value it needs), goes back and tells the
	 * fragment below; the dialog stays open (201).
	 */
	@Override
	public int onPositiveBtnPressed() {
		// For example, a "between" with only a start value removes the condition, as does the
		// switch being off.
		if (enableButton.isChecked() && isSearchValueValid()) {
			zcColumn.setCondition(zcCondition);
		} else {
			zcColumn.setCondition(null);
		}
		// The listener is told after going back, with this fragment's tag and 200.
		mReportActionsFragmentHelper.navigateToBack();
		if (fragmentResultListener != null) {
			fragmentResultListener.onFragmentResult(getTag(), 200, null);
		}
		return 201;
	}
}
