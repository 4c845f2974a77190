/*
 * Prints or exports to PDF a single report record whose ID arrives as the component's query
 * string. The public doPrintorPdfActionForRecord stores the component, ID and file name, then
 * either reuses the report already shown as the current view or runs a ZCAsyncTask in state 1001
 * to fetch it; onPostExecute feeds the fetched report back into the private overload. Reports with
 * a custom summary or print template take state 1000, which builds print content in the background
 * and passes it to ZCViewUtil.printCustomSummary. Other reports look up the matching record and
 * hand it to ZCViewUtil with a LinearLayout attached to the activity's content view. Fields carry
 * data between a task's background and post-execute phases, so one instance should run one task at
 * a time.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.print.PrintAttributes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.util.PrintCallback;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

public class ViewActionsHelper implements ZCTaskInvoker, ZCAsyncTaskInterface{
	private String printContent;
	private ZCAsyncTask zcAsyncTask;
	private ZCBaseActivity activity;
	private View contentView;
	/**
	 * -1 means no task has started; 1001 fetches the report and 1000 fetches custom summary print
	 * content, and both doInBackground and onPostExecute branch on this value.
	 */
	private int state = -1;
	private ZCReport zcReport;
	private int progressBarId;
	private int reloadViewId;
	private String pdfFileName;
	/**
	 * Record ID string taken from the component's query string, parsed to a long when records are
	 * matched or print content is built.
	 */
	private String recLinkID;
	private ZCRecord selectedRecordToPrint;
	private boolean isFromPrintOrPdf = false;
	private ZCComponent zcComponent;
	
	private android.view.View printViewLayout;
	private PrintCallback printCallback;
	/**
	 * Throws IllegalArgumentException unless the activity is a ZCBaseActivity; contentView stays
	 * null when the fragment is null or not a ZCFragment.
	 */
	public ViewActionsHelper(AppCompatActivity baseActivity,Fragment viewFragment) {
		if(baseActivity instanceof ZCBaseActivity){
			this.activity = (ZCBaseActivity) baseActivity;	
		}else{
			throw new IllegalArgumentException("ZCBaseActivity needed for ViewActionsHelper.. ");
		}
		if(viewFragment != null){
			if(viewFragment instanceof ZCFragment){
				contentView = ((ZCFragment) viewFragment).getFragmentView();
			}
		}
		setProgressBarId(R.id.relativelayout_progressbar);
		setReloadPageId(R.id.networkerrorlayout);
	}
	@Override
	public Context getContext() {
		return activity;
	}
	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		if(state == 1001){
			// recLinkID is passed to the fetch explicitly, because the component's own query
			// string was cleared before this task started.
			zcReport = ZOHOCreator.getReport(zcComponent, true,recLinkID,true);
		}
		else if(state == 1000){
			try {
				List<Long> recordIds = new ArrayList<Long>();
				// A non-numeric recLinkID throws here and is caught, so printContent is not
				// assigned and onPostExecute prints nothing on a first run.
				recordIds.add(Long.parseLong(recLinkID));
				printContent = ZCViewUtil.getCustomSummaryPrintContent(recordIds,zcReport,true);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPostExecute() {
		if(state == 1001){
			if(zcReport != null){
					// isFromApiCall is true, so if the fetched report lacks the record the private
					// overload returns instead of starting another 1001 fetch, which avoids an
					// endless fetch loop.
					doPrintorPdfActionForRecord(zcReport, zcComponent, pdfFileName, true);
			}
		}
		else if(state == 1000){
			// Null or empty content skips printing without any message to the user.
			if(!TextUtils.isEmpty(printContent)){
				ZCViewUtil.printCustomSummary(printContent, activity, pdfFileName, printCallback);
			}
			
		}
	}

	@Override
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	@Override
	public boolean getShowCrouton() {
		return false;
	}
	
	public void setReloadPageId(int reloadViewId) {
		this.reloadViewId = reloadViewId;
	}

	@Override
	public int getReloadPageId() {
		return reloadViewId;
	}

	@Override
	public View getContentView() {
		return contentView;
	}
	
	public void doPrintorPdfActionForRecord(ZCComponent zcComponent,String pdfFileName, PrintCallback printCallback){
		this.printCallback = printCallback;
		isFromPrintOrPdf = true;
		this.zcComponent = zcComponent;
		// The ID is moved out of the component here; the component's query string is null from now
		// on.
		recLinkID = zcComponent.getQueryString();
		zcComponent.setQueryString(null);
		this.pdfFileName = pdfFileName;
		// When the requested component is the view already loaded, its in-memory report is used
		// and no network fetch happens.
		if(MobileUtil.isComponentEquels(zcComponent, ZOHOCreator.getCurrentView())){
			doPrintorPdfActionForRecord(ZOHOCreator.getCurrentView(), zcComponent, pdfFileName, false);
		}else{
			MobileUtil.setLoaderType(getLoaderTypeForPrint());
			setStateAndStartTask(1001);
		}
		
	}
	
		private void doPrintorPdfActionForRecord(ZCReport zcReport1,ZCComponent ZcComponent, String pdfFileName, boolean isFromApiCall){
			this.zcReport = zcReport1;
			if(zcReport.isCustomRecordSummary() || zcReport.isPrintTemplate()){
				MobileUtil.setLoaderType(getLoaderTypeForPrint());
				MobileUtil.setLoaderText(activity.getResources().getString(R.string.downloadsoffline_label_preparing)+ "...");
				setStateAndStartTask(1000);
			}else{
				// A fetched report's records are used as they are; the current view's records go
				// through getAllRecords, which also flattens kanban columns.
				List<ZCRecord> recordList = (isFromApiCall) ? zcReport.getRecords() : getAllRecords(zcReport);
				long recIDToPrint = getRecIdFromString(recLinkID);
				// -1 means recLinkID was null or not numeric, and in that case nothing is printed.
				if(recIDToPrint != -1){
					selectedRecordToPrint = null;
					// A null record list is treated as empty, so the record is simply not found.
					for(ZCRecord zcRecordTemp : (recordList != null) ? recordList : new ArrayList<ZCRecord>()){
						if(zcRecordTemp.getRecordId() == recIDToPrint){
							selectedRecordToPrint = zcRecordTemp;
							break;
						}
					}
					// Record not in the locally loaded report: fetch it once from the server
					if(selectedRecordToPrint == null){
						// Only the in-memory path retries with a fetch; after an API fetch a
						// missing record ends silently.
						if(!isFromApiCall){
							setStateAndStartTask(1001);
						}
						return;
					}
					List<ZCRecord> zcRecords = new ArrayList<ZCRecord>();
					zcRecords.add(selectedRecordToPrint);
					// The single matched record is laid out on ISO A4 and written under
					// pdfFileName.
					ZCViewUtil.setSettingsToZCPrintDocumentAdapter(activity,false,  PrintAttributes.MediaSize.ISO_A4,
							pdfFileName, zcRecords, zcReport,getPrintViewLayout());
				}
			}
		}
	
		
	private android.view.View getPrintViewLayout() {
		// The layout is created once and cached, so repeated prints reuse one view instead of
		// adding another child to the content view each time.
		if(printViewLayout != null){
			return printViewLayout;
		}
		LinearLayout linearLayout = new LinearLayout(activity);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		// The tag marks this layout as the print layout; code that reads
		// R.id.printLayoutForOpenUrl can tell it apart from other views.
		linearLayout.setTag(R.id.printLayoutForOpenUrl,"true");
		printViewLayout = linearLayout;
		android.view.View mainContent = activity.findViewById(android.R.id.content);		 
		if (mainContent != null && mainContent instanceof ViewGroup) {
			((ViewGroup) mainContent).addView(printViewLayout);
		}
		return printViewLayout;
	}
	/**
	 * Returns the parsed ID or -1 on failure, since Long.parseLong throws NumberFormatException
	 * for null too: "42" gives 42, while "12a" or null give -1.
	 */
	private long getRecIdFromString(String recLinkID1){
		try {
			return Long.parseLong(recLinkID1);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	private void setStateAndStartTask(int state){
		// The state must be set before execute so that doInBackground, running later, picks the
		// right branch; each call builds a fresh ZCAsyncTask.
		this.state = state;
		zcAsyncTask = new ZCAsyncTask(this);
		zcAsyncTask.setShowAlertDialogForErrorOccurredCase(true);
		zcAsyncTask.execute();
	}
	
	
	private List<ZCRecord> getAllRecords(ZCReport report) {
		List<ZCRecord> records = null;
		// Returns null for a null report, a null type or UNKNOWN, which the caller treats as an
		// empty list.
		if(report == null || report.getType() == null || report.getType().equals(ZCComponentType.UNKNOWN)){
			return records;
		}
		if(report.getType().equals(ZCComponentType.KANBAN)){
			List<ZCKanbanColumn> kanbanColumns =  report.getKanbanColumns();
			if(kanbanColumns != null){
				records = new ArrayList<ZCRecord>(); 
				// Columns are appended in order and columns with null record lists are skipped;
				// for two columns with 3 and 2 records the result holds 5 records.
				for(ZCKanbanColumn kanbanColumn : kanbanColumns){
					if(kanbanColumn.getRecords() != null)
					records.addAll(kanbanColumn.getRecords());
				}
			}
			return records;
		}
		return ZCViewUtil.getRecords(report);
	}
	
	public int getLoaderTypeForPrint(){
		// Fixed loader type handed to MobileUtil.setLoaderType before each print-related task.
		return 999;
	}
}
