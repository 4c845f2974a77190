/*
 * Shows a confirmation screen for an approval action. Tapping confirm starts a ZCAsyncTask, which
 * calls doInBackground to send the action and then onPostExecute to act on the answer. The
 * actionResult field carries the server's reply from one step to the next. An error keeps this
 * screen open, while success leaves it.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.utils.ZOHOCreator;

/**
 * Confirms an approval action (ACTION_NAME "approve" or "reject", shown as ACTION_DISPLAY_NAME) on
 * a record of FORM_DISPLAY_NAME, and sends it. When the server takes it, its message is shown and
 * the screen goes back to the approval tasks, which load again. The record's arguments are the
 * summary's (APP_OWNER, APP_LINK_NAME, COMP_LINK_NAME, RECORD_ID, TASK_ID).
 */
public class ApprovalReviewFragment extends ZCFragment implements ZCTaskInvoker {

	/**
	 * The root also holds the progress and network error layout, so the ids from getProgressBarId
	 * and getReloadPageId are found inside it.
	 */
	private FrameLayout fragmentView;
	/**
	 * Written by doInBackground and read by onPostExecute.
	 */
	private ZCActionResult actionResult;
	/**
	 * At most one send is kept here. It is cancelled when a new send starts or when the view is
	 * destroyed.
	 */
	private ZCAsyncTask asyncTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle arguments = getArguments();
		// 16dp in pixels, used around the content and above the button row.
		int padding = MobileUtil.dp2px(16, getActivity());
		fragmentView = new FrameLayout(getActivity());
		LinearLayout contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setPadding(padding, padding, padding, padding);
		ProximaNovaTextView messageView = new ProximaNovaTextView(getActivity());
		messageView.setTextSize(16);
		// For example, the display names "Approve" and "Leave" give "Approve: Leave?".
		messageView.setText(arguments.getString("ACTION_DISPLAY_NAME") + ": " + arguments.getString("FORM_DISPLAY_NAME") + "?");
		contentLayout.addView(messageView);
		LinearLayout buttonsLayout = new LinearLayout(getActivity());
		buttonsLayout.setPadding(0, padding, 0, 0);
		Button cancelButton = new Button(getActivity());
		cancelButton.setText(R.string.ui_label_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops only this screen, so the user goes back to the summary and nothing is sent.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		buttonsLayout.addView(cancelButton);
		Button confirmButton = new Button(getActivity());
		confirmButton.setText(arguments.getString("ACTION_DISPLAY_NAME"));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadComponent();
			}
		});
		buttonsLayout.addView(confirmButton);
		contentLayout.addView(buttonsLayout);
		fragmentView.addView(contentLayout);
		// Attached last, so the progress and error layout is drawn over the confirmation content.
		inflater.inflate(R.layout.include_progress_and_network_error, fragmentView, true);
		return fragmentView;
	}

	@Override
	public void doInBackground() throws ZCException {
		Bundle arguments = getArguments();
		// RECORD_ID is read as a long, and Bundle.getLong gives 0 when it is missing.
		actionResult = ZOHOCreator.approvalActionOnRecord(arguments.getString("APP_OWNER"), arguments.getString("APP_LINK_NAME"), arguments.getString("COMP_LINK_NAME"), arguments.getLong("RECORD_ID"), arguments.getString("TASK_ID"), arguments.getString("ACTION_NAME"));
	}

	@Override
	public void onPostExecute() {
		// The send may finish after the fragment has left its activity; nothing is shown then.
		if (getActivity() == null) {
			return;
		}
		// A missing or failed result shows the server's main error message, or a generic one when
		// that is empty. The screen stays open, so confirm can be tapped again.
		if (actionResult == null || actionResult.isError()) {
			String message = actionResult != null ? actionResult.getMainErrorMessage() : null;
			MobileUtil.showAlertDialog(getActivity(), message != null && !message.isEmpty() ? message : getString(R.string.commonerror_erroroccured), "");
			return;
		}
		if (actionResult.getSuccessMessage() != null && !actionResult.getSuccessMessage().isEmpty()) {
			ZCToast.makeText(getActivity(), actionResult.getSuccessMessage(), Toast.LENGTH_SHORT).show();
		}
		// Back past the summary to the task list, whose view is made again and loads its tasks.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// The immediate pops finish before the method returns: the first removes this screen, the
		// second removes the summary.
		fragmentManager.popBackStackImmediate();
		fragmentManager.popBackStackImmediate();
	}

	@Override
	View getFragmentView() {
		return fragmentView;
	}

	/**
	 * Sends the action (again).
	 */
	@Override
	void reloadComponent() {
		// Cancels an earlier send first, so a second tap does not leave two sends writing
		// actionResult.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		asyncTask = new ZCAsyncTask(this);
		asyncTask.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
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
		return false;
	}
}
