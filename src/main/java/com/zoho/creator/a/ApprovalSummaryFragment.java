/*
 * Loads one record's approval details off the main thread and shows them as a list. The form name,
 * the field labels with their values and, while the user may still act, the approve and reject
 * buttons sit in a header above the approval history rows. reloadComponent hands this fragment to
 * a new ZCAsyncTask. doInBackground fills approvalElement, which onPostExecute and the buttons'
 * click listeners then read. The progress and network error views from the included layout are
 * named to the task through getProgressBarId and getReloadPageId.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecordApprovalElement;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

/**
 * One record's approval: the form's name, the record's fields with their values, the approval's
 * history, and the approve and reject buttons while the user may still act. A button opens the
 * confirmation (ApprovalReviewFragment) in the same place. Arguments: APP_OWNER, APP_LINK_NAME,
 * COMP_LINK_NAME, RECORD_ID, TASK_ID (and ZOHOUSER, passed on).
 */
public class ApprovalSummaryFragment extends ZCFragment implements ZCTaskInvoker {

	private FrameLayout fragmentView;
	private ListView listView;
	private View headerView;
	private ZCRecordApprovalElement approvalElement;
	private ZCAsyncTask asyncTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A FrameLayout lets the list and the progress and error views stack in the same space.
		fragmentView = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		listView.setDivider(null);
		fragmentView.addView(listView);
		// attachToRoot is true, so the inflated progress and error views are added on top of the
		// list inside fragmentView.
		inflater.inflate(R.layout.include_progress_and_network_error, fragmentView, true);
		// A load starts each time the view is created.
		reloadComponent();
		return fragmentView;
	}

	@Override
	public void doInBackground() throws ZCException {
		Bundle arguments = getArguments();
		// The arguments bundle must be present, because getArguments is used without a check. A
		// missing RECORD_ID reads as 0 from getLong.
		approvalElement = ZOHOCreator.getApprovalDetails(arguments.getString("APP_OWNER"), arguments.getString("APP_LINK_NAME"), arguments.getString("COMP_LINK_NAME"), arguments.getLong("RECORD_ID"), arguments.getString("TASK_ID"));
	}

	@Override
	public void onPostExecute() {
		// If the fragment is detached or the load gave nothing, the current view is left as it is.
		if (getActivity() == null || approvalElement == null) {
			return;
		}
		// The value is 16dp in pixels. It is used whole for the header padding and halved (8dp)
		// above each field label.
		int padding = MobileUtil.dp2px(16, getActivity());
		LinearLayout headerLayout = new LinearLayout(getActivity());
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setPadding(padding, padding, padding, padding);
		ProximaNovaTextView titleView = new ProximaNovaTextView(getActivity());
		titleView.setTextSize(18);
		titleView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
		titleView.setText(approvalElement.getFormDisplayName());
		headerLayout.addView(titleView);
		List<ZCField> fields = approvalElement.getFields();
		List<String> values = approvalElement.getValues();
		// Null fields skips the loop. A values list shorter than fields gives empty text: with 3
		// fields and 2 values, the third field shows "".
		for (int index = 0; fields != null && index < fields.size(); index++) {
			ProximaNovaTextView labelView = new ProximaNovaTextView(getActivity());
			labelView.setPadding(0, padding / 2, 0, 0);
			labelView.setTextColor(getResources().getColor(R.color.fiftyfour_percent_black));
			labelView.setText(fields.get(index).getDisplayName());
			headerLayout.addView(labelView);
			ProximaNovaTextView valueView = new ProximaNovaTextView(getActivity());
			valueView.setText(values != null && index < values.size() ? values.get(index) : "");
			headerLayout.addView(valueView);
		}
		// The buttons appear only when the user may approve and the approval is not yet finished.
		if (approvalElement.isApproveAllowed() && !approvalElement.isApprovalFinished()) {
			LinearLayout buttonsLayout = new LinearLayout(getActivity());
			buttonsLayout.setPadding(0, padding, 0, 0);
			buttonsLayout.addView(getActionButton(approvalElement.getApproveButtonDisplayName(), "approve"));
			buttonsLayout.addView(getActionButton(approvalElement.getRejectButtonDisplayName(), "reject"));
			headerLayout.addView(buttonsLayout);
		}
		// On a reload the previous header is removed first, so the list keeps exactly one header.
		if (headerView != null) {
			listView.removeHeaderView(headerView);
		}
		headerView = headerLayout;
		// isSelectable false keeps taps on the header from acting as item clicks.
		listView.addHeaderView(headerLayout, null, false);
		listView.setAdapter(new ApprovalHistoryAdapter(getActivity(), approvalElement.getRecordApprovalHistoryList()));
	}

	private Button getActionButton(final String label, final String actionName) {
		Button button = new Button(getActivity());
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bundle is a copy of this fragment's own arguments. The review screen gets
				// the same APP_OWNER to TASK_ID and ZOHOUSER keys plus three more, and this
				// fragment's bundle stays unchanged.
				Bundle arguments = new Bundle(getArguments());
				arguments.putString("ACTION_NAME", actionName);
				arguments.putString("ACTION_DISPLAY_NAME", label);
				// approvalElement is read at click time. Buttons exist only after onPostExecute
				// ran with a non-null element.
				arguments.putString("FORM_DISPLAY_NAME", approvalElement.getFormDisplayName());
				ApprovalReviewFragment reviewFragment = new ApprovalReviewFragment();
				reviewFragment.setArguments(arguments);
				// The review replaces this fragment in its own container. The back-stack entry
				// lets back return to the summary.
				getActivity().getSupportFragmentManager().beginTransaction().replace(getId(), reviewFragment).addToBackStack(null).commit();
			}
		});
		return button;
	}

	@Override
	View getFragmentView() {
		return fragmentView;
	}

	@Override
	void reloadComponent() {
		// An unfinished earlier load is cancelled so only the newest one is left running.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		asyncTask = new ZCAsyncTask(this);
		asyncTask.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The load is stopped once the view it would fill is gone.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
	}

	@Override
	public int getProgressBarId() {
		return R.id.relativelayout_progressbar;
	}

	@Override
	public void setProgressBarId(int progressBarId) {
	}

	@Override
	public int getReloadPageId() {
		return R.id.networkerrorlayout;
	}

	@Override
	public boolean getShowCrouton() {
		// Errors are shown through the reload page, not a crouton.
		return false;
	}
}
