package com.zoho.creator.a;

import androidx.fragment.app.Fragment;

import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCReport;

/**
 * A report screen (list, table, calendar, map, kanban...) as the report actions, record
 * adapters and the page it may be embedded in see it.
 */
public interface ZCViewInterface {

	public Fragment getFragment();

	public ZCReport getZCView();

	public ZCComponent getZCComponent();

	public boolean isInlineViewFlow();

	public void onPreExecuteReportActions();

	public void onExecuteReportAction();

	public void changeZCViewDownloadDetails();

	public void setEnableStateForReportActions(boolean isEnable);

	public void updateRecordCountForBulkAction(boolean increment);

	public void loadMap();

	public void setMapListeners();

	public void showOfflineView();

	public void setStateAndStartAsyncTask(int state);

	public void toggleShowingOfflineAndOnlineView(ZCReport zcReport, ZCAction action);
}
