/*
 * Fetches the approval tasks for the component page by page, keeps only those of the component's
 * own application and owner, and shows each task as a text row. A tap on a row opens that task's
 * summary. onCreateView reads the component and the user from the arguments, builds the list, the
 * empty-state text and the progress and error overlay, then calls reloadComponent. doInBackground
 * replaces approvalTasks as a whole. onPostExecute and the click listener both index into that
 * same list, so row positions match task positions.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCApprovalTask;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The approval tasks of the application's approvals section: the pending ones for the
 * "zc_pending" component, the completed ones for the other. Each row is the record's form with its
 * submitter; a tap opens the record's approval (ApprovalSummaryFragment) in the same place.
 * Arguments: ZCCOMPONENT, ZOHOUSER.
 */
public class ApprovalTasksListFragment extends ZCFragment implements ZCTaskInvoker {

	/**
	 * Each request asks for this many tasks: first 1 to 100, then 101 to 200, and so on.
	 */
	static final int TASKS_PAGE_SIZE = 100;

	private ZCComponent zcComponent;
	private ZOHOUser zohoUser;
	private FrameLayout fragmentView;
	private ListView listView;
	private TextView noTasksTextView;
	/**
	 * The list starts empty, so the list shows no rows before the first load.
	 */
	private List<ZCApprovalTask> approvalTasks = new ArrayList<ZCApprovalTask>();
	private ZCAsyncTask asyncTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments zcComponent stays null, and doInBackground dereferences it.
		if (getArguments() != null) {
			zcComponent = getArguments().getParcelable("ZCCOMPONENT");
			zohoUser = getArguments().getParcelable("ZOHOUSER");
		}
		fragmentView = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		fragmentView.addView(listView);
		noTasksTextView = new ProximaNovaTextView(getActivity());
		noTasksTextView.setText(R.string.commonerror_message_nodataavailable);
		noTasksTextView.setVisibility(View.GONE);
		// The empty-state text is centred over the list and hidden until a load finds no tasks.
		fragmentView.addView(noTasksTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		inflater.inflate(R.layout.include_progress_and_network_error, fragmentView, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes approvalTasks directly because rows are built in the same
				// order and the list has no header.
				openApproval(approvalTasks.get(position));
			}
		});
		reloadComponent();
		return fragmentView;
	}

	/**
	 * The keys set here are the ones ApprovalSummaryFragment reads, plus ZOHOUSER passed along.
	 */
	private void openApproval(ZCApprovalTask task) {
		Bundle arguments = new Bundle();
		arguments.putString("APP_OWNER", task.getAppOwnerName());
		arguments.putString("APP_LINK_NAME", task.getAppLinkName());
		arguments.putString("COMP_LINK_NAME", task.getFormLinkName());
		arguments.putLong("RECORD_ID", task.getRecordId());
		arguments.putString("TASK_ID", task.getApprovalId());
		arguments.putParcelable("ZOHOUSER", zohoUser);
		ApprovalSummaryFragment summaryFragment = new ApprovalSummaryFragment();
		summaryFragment.setArguments(arguments);
		// The summary replaces this list in the same container. The back-stack entry returns to
		// the list.
		getActivity().getSupportFragmentManager().beginTransaction().replace(getId(), summaryFragment).addToBackStack(null).commit();
	}

	@Override
	public void doInBackground() throws ZCException {
		List<ZCApprovalTask> tasks = new ArrayList<ZCApprovalTask>();
		// Ranges are 1-based and inclusive on both ends.
		int fromIndex = 1;
		while (true) {
			HashMap<String, Object> result;
			try {
				result = ZOHOCreator.getApprovalTaskList("android", zcComponent.getComponentLinkName(), null, null, fromIndex, fromIndex + TASKS_PAGE_SIZE - 1);
			} catch (JSONException e) {
				// The JSON error is rewrapped as a ZCException, the only checked exception
				// doInBackground declares.
				throw new ZCException(getString(R.string.commonerror_erroroccured), 2, e.getMessage());
			}
			// A null result or a TASKS value that is not a list ends paging. The tasks gathered so
			// far are kept.
			Object allTasks = result != null ? result.get("TASKS") : null;
			if (!(allTasks instanceof List)) {
				break;
			}
			List<?> pageTasks = (List<?>) allTasks;
			// The server lists the user's tasks of every application; this section shows its own.
			for (Object task : pageTasks) {
				ZCApprovalTask approvalTask = (ZCApprovalTask) task;
				// Filtering happens per page before the page-size check, so paging follows the
				// server's count, not the kept count.
				if (zcComponent.getAppLinkName().equals(approvalTask.getAppLinkName()) && zcComponent.getAppOwner().equals(approvalTask.getAppOwnerName())) {
					tasks.add(approvalTask);
				}
			}
			// A short page is the last one. For 230 tasks the pages return 100, 100 and 30, and
			// the third request stops the loop. For exactly 100 tasks a second request returns 0
			// and stops it.
			if (pageTasks.size() < TASKS_PAGE_SIZE) {
				break;
			}
			fromIndex += TASKS_PAGE_SIZE;
		}
		// The field is assigned only after every page succeeds. An exception leaves the previous
		// list shown.
		approvalTasks = tasks;
	}

	@Override
	public void onPostExecute() {
		if (getActivity() == null) {
			return;
		}
		List<String> rows = new ArrayList<String>();
		for (ZCApprovalTask task : approvalTasks) {
			// The row text is the display name, a line break, then the submitter and hours
			// separated by two spaces.
			rows.add(task.getDisplayName() + "\n" + task.getSubmitter() + "  " + task.getHours());
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		// The empty-state text shows when no task survived the application and owner filter.
		noTasksTextView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	View getFragmentView() {
		return fragmentView;
	}

	@Override
	void reloadComponent() {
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
