/*
 * Lists the current report's saved searches in day sections and opens the one picked. onCreateView
 * finds the helper and the report, loadHistory fills historyListHeader and historyListValueMap
 * from the records database, and both the adapter and the click handler read those two fields.
 * With a fragment helper the detail is pushed as a fragment; otherwise SearchHistoryActivity is
 * started, and its OK result finishes the host activity with OK as well.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * The report's saved searches, latest first, under a header a day. Choosing one shows its
 * detail: pushed on the report actions dialog on a tablet, or in SearchHistoryActivity, whose
 * "apply" result this screen passes on.
 */
public class SearchHistoryFragment extends Fragment implements ReportActionsFragmentHelper.TitleBarListener {

	private ReportActionsHelper mReportActionsHelper;
	/**
	 * Section headers in first-seen order; each one is a key of historyListValueMap.
	 */
	private final List<String> historyListHeader = new ArrayList<String>();
	/**
	 * For each header, its entries keyed 0, 1, 2 and so on in the order they were added.
	 */
	private final HashMap<String, HashMap<Integer, HashMap<String, String>>> historyListValueMap = new HashMap<String, HashMap<Integer, HashMap<String, String>>>();

	public void setReportActionsFragmentHelper(ReportActionsFragmentHelper reportActionsFragmentHelper) {
		mReportActionsHelper = reportActionsFragmentHelper;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		// When no helper was set, the hosting activity is used if it is one.
		if (mReportActionsHelper == null && activity instanceof ReportActionsHelper) {
			mReportActionsHelper = (ReportActionsHelper) activity;
		}
		// Falls back to the app's current view when no helper gives a report.
		ZCReport zcReport = mReportActionsHelper != null && mReportActionsHelper.getZCView() != null ? mReportActionsHelper.getZCView() : ZOHOCreator.getCurrentView();
		PinnedHeaderListView listView = new PinnedHeaderListView(activity);
		listView.setBackgroundColor(getResources().getColor(R.color.ios_layout_background_color));
		listView.setDivider(null);
		// With no report, the list stays empty.
		if (zcReport == null) {
			return listView;
		}
		loadHistory(zcReport);
		listView.setAdapter(new SearchFilterHistoryAdapter(activity, historyListHeader, historyListValueMap));
		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				// The section index picks the header, and the position picks the entry key within
				// that section.
				showHistoryDetail(historyListValueMap.get(historyListHeader.get(section)).get(position));
			}
		});
		updateTitleBar();
		return listView;
	}

	/**
	 * Groups the saved searches by the day they were saved on ("dd MMM yyyy"), keeping their
	 * order.
	 */
	private void loadHistory(ZCReport zcReport) {
		// Cleared first, so a reload does not append to old sections.
		historyListHeader.clear();
		historyListValueMap.clear();
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		// Without a database helper there are no sections.
		if (dbHelper == null) {
			return;
		}
		HashMap<Integer, HashMap<String, String>> history = dbHelper.getSearchFilterHistoryInTable(zcReport.getAppLinkName(), zcReport.getAppOwner(), zcReport.getComponentLinkName());
		// Entries are read by keys 0 to size − 1; a null history gives no sections.
		for (int i = 0; history != null && i < history.size(); i++) {
			HashMap<String, String> entry = history.get(i);
			// Each entry's TIME_ZONE value is reformatted to its date alone, so two entries saved
			// on the same day share one header.
			String header = ZCViewUtil.getDateFormatModifiedDateTime("dd MMM yyyy HH:mm:ss", "dd MMM yyyy", entry.get("TIME_ZONE"));
			HashMap<Integer, HashMap<String, String>> entries = historyListValueMap.get(header);
			if (entries == null) {
				entries = new HashMap<Integer, HashMap<String, String>>();
				historyListValueMap.put(header, entries);
				historyListHeader.add(header);
			}
			// The key is the section's current size, so a section's entries get 0, 1, 2 in loop
			// order.
			entries.put(entries.size(), entry);
		}
	}

	private void showHistoryDetail(HashMap<String, String> selectedHistory) {
		if (mReportActionsHelper instanceof ReportActionsFragmentHelper) {
			SearchHistoryDetailFragment detailFragment = new SearchHistoryDetailFragment();
			detailFragment.setSelectedHistory(selectedHistory);
			detailFragment.setReportActionsFragmentHelper((ReportActionsFragmentHelper) mReportActionsHelper);
			((ReportActionsFragmentHelper) mReportActionsHelper).startFragment(detailFragment, "SEARCH_HISTORY_DETAIL");
		} else {
			Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
			intent.putExtra("IsSearchHistoryDetailView", true);
			intent.putExtra("selectedHistory", selectedHistory);
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * A search applied from its detail is applied from the history too.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && getActivity() != null) {
			// The OK result is passed on to whoever started the host, and the host closes.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public void updateTitleBar() {
		if (!(mReportActionsHelper instanceof ReportActionsFragmentHelper)) {
			return;
		}
		ReportActionsFragmentHelper helper = (ReportActionsFragmentHelper) mReportActionsHelper;
		if (helper.getPositiveBtnTextview() != null) {
			// This screen has nothing to confirm, so the Done button is hidden.
			helper.getPositiveBtnTextview().setVisibility(View.GONE);
		}
		if (helper.getBackOrCancelTextview() != null) {
			helper.getBackOrCancelTextview().setText(getString(R.string.icon_backarrow));
		}
		if (helper.getTitleTextView() != null) {
			helper.getTitleTextView().setText(getString(R.string.ui_label_history));
		}
	}

	@Override
	public void onNegativeBtnPressed() {
	}

	@Override
	public int onPositiveBtnPressed() {
		// Returns the same 201 that the condition screen's Done returns.
		return 201;
	}
}
