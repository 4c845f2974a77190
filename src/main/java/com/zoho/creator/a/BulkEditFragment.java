package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields that can be edited on the chosen records at once: the current form, which the report
 * prepared for the bulk edit. The fields ticked are added to it as bulk-edit fields and the form
 * opens with them (entry type 4); when it comes back saved, the action ends as done (the report
 * reloads). Hosted by the report's tablet actions dialog (through the helper) or by
 * BulkEditActivity.
 */
public class BulkEditFragment extends Fragment implements ReportActionsFragmentHelper.TitleBarListener {

	private ReportActionsFragmentHelper mReportActionsFragmentHelper;
	private ListView fieldsListView;
	private final List<ZCField> fields = new ArrayList<ZCField>();

	public void setReportActionsFragmentHelper(ReportActionsFragmentHelper reportActionsFragmentHelper) {
		mReportActionsFragmentHelper = reportActionsFragmentHelper;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fields.clear();
		List<String> displayNames = new ArrayList<String>();
		ZCForm form = ZOHOCreator.getCurrentForm();
		if (form != null) {
			for (ZCField field : form.getFields()) {
				if (!field.isHidden()) {
					fields.add(field);
					displayNames.add(field.getDisplayName());
				}
			}
		}
		fieldsListView = new ListView(getActivity());
		fieldsListView.setBackgroundColor(getResources().getColor(R.color.white));
		fieldsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		fieldsListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, displayNames));
		updateTitleBar();
		return fieldsListView;
	}

	@Override
	public void updateTitleBar() {
		if (mReportActionsFragmentHelper == null) {
			return;
		}
		if (mReportActionsFragmentHelper.getTitleTextView() != null) {
			mReportActionsFragmentHelper.getTitleTextView().setText(getString(R.string.ui_label_edit));
		}
		if (mReportActionsFragmentHelper.getBackOrCancelTextview() != null) {
			mReportActionsFragmentHelper.getBackOrCancelTextview().setText(getString(R.string.icon_close));
		}
		if (mReportActionsFragmentHelper.getPositiveBtnTextview() != null) {
			mReportActionsFragmentHelper.getPositiveBtnTextview().setText(getString(R.string.ui_label_next));
			mReportActionsFragmentHelper.getPositiveBtnTextview().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNegativeBtnPressed() {
	}

	/** Opens the form with the ticked fields; the action stays open until the form comes back. */
	@Override
	public int onPositiveBtnPressed() {
		ZCForm form = ZOHOCreator.getCurrentForm();
		SparseBooleanArray checked = fieldsListView.getCheckedItemPositions();
		boolean isAnyFieldChecked = false;
		for (int index = 0; index < fields.size(); index++) {
			if (checked.get(index)) {
				if (!isAnyFieldChecked && form != null) {
					form.getBulkEditFields().clear();
				}
				isAnyFieldChecked = true;
				form.addBulkEditField(fields.get(index));
			}
		}
		if (!isAnyFieldChecked || form == null) {
			ZCToast.makeText(getActivity(), getString(R.string.form_label_selectatleastonevaluefor, getString(R.string.ui_label_edit)), Toast.LENGTH_SHORT).show();
			return 0;
		}
		Intent intent = new Intent(getActivity(), FormActivity.class);
		intent.putExtra("FORM_ENTRY_TYPE", 4);
		startActivityForResult(intent, 7);
		return 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 7 || resultCode != Activity.RESULT_OK) {
			return;
		}
		if (mReportActionsFragmentHelper != null) {
			mReportActionsFragmentHelper.finishAction(200);
		} else if (getActivity() != null) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}
}
