package com.zoho.creator.a;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {
	
	private ZCComponent zcComponent = null;
	
	private ZCBaseActivity mactivity;
	private SwipeMenuListView lstView = null;
	
	private ZCReport zcReport = null;
	private List<ZCRecord> zcRecords = null;
	private List<ZCGroup> zcGroups = null;
	private ZCActionResult response = null;
	private int recordPosition = -1;
	
	private RelativeLayout footer = null;
	private BaseAdapter viewAdap = null;
	
	private ZCAsyncTask viewTask = null;
	public ZOHOUser zohoUser = null;
	private AlertDialog dialog = null;
	
	private View fragmentView = null;
	private ZCComponent currentComponentBeforeOpenUrl;

	private int individualFlowRecordsCount;

    private int state = 1;

    private ZCReport currentViewBeforeOpenUrl;

    private ZMLPageComponentsBuilder builderObj = null;
    private ZCPageLayout pageLayout = null;

    private void performActionAfterCustomAction(ZCActionResult response, ZOHOUser zohoUser) {
		if (response != null && !response.isError()) {
			ZCViewUtil.setOpenURLValueCustomAction(false);
			// The flag is reset first and set to true only when a URL comes back. Without a URL
			// the list reloads; otherwise actions are re-enabled here because no reload will do
			// it.
			if (response.getOpenURLValueForCustomAction() == null || response.getOpenURLValueForCustomAction().isEmpty()) {
				reload();
			} else {
				String customActionValue = response.getOpenURLValueForCustomAction();
				ZCViewUtil.setOpenURLValueCustomAction(true);
				enableActions();
				openUrl(customActionValue,response);
			}
		}
	}
	
	private BaseAdapter getViewAdapter(boolean grouped) {
		BaseAdapter viewAdap ;

		if(grouped){

			if(zcReport.isLayoutsTagFound()) {
				viewAdap = new MCGroupByArrayAdapter(mactivity, this, zcGroups, zcReport, builderObj, pageLayout);
			} else {
				viewAdap = new MCGroupByArrayAdapter(mactivity, this, zcGroups, zcReport);
			}

            // The group position map is built from the adapter, so it must come after the adapter
            // is created.
            zcReport.constructGroupPositionHashMap(zcReport, viewAdap);

			((MCGroupByArrayAdapter)viewAdap).setHtmlTag(zcHtmlTag);
		} else {


            // In inline view with paging scroll, the adapter gets only the first
            // individualFlowRecordsCount records. With 25 records and a count of 10, it shows
            // records 0 to 9. The copy means the sublist view does not share storage with
            // zcRecords.
            if(isInlineView && isPagingScrollEnabled) {
                List<ZCRecord> records = new ArrayList<ZCRecord> (zcRecords);

                if(individualFlowRecordsCount < zcRecords.size()) {
                    records = records.subList(0, individualFlowRecordsCount);
                }

                if(zcReport.isLayoutsTagFound()) {
                    viewAdap = new MCRecordListAdapter(mactivity, records, zcReport, this, null, builderObj, pageLayout);
                } else {
                    viewAdap = new MCRecordListAdapter(mactivity, records, zcReport, this, null, ZCViewUtil.constructRow(zcReport, mactivity));

                }

            } else {
                if(zcReport.isLayoutsTagFound()) {
                    viewAdap = new MCRecordListAdapter(mactivity, zcRecords, zcReport, this, null, builderObj, pageLayout);
                } else {
                    viewAdap = new MCRecordListAdapter(mactivity, zcRecords, zcReport, this, null, ZCViewUtil.constructRow(zcReport, mactivity));

                }
            }
		}

		// When switching from the grouped PinnedHeaderListView to a flat adapter, this hides the
		// grouped view and points lstView back at the plain list. The adapter is cleared here; the
		// caller must set the new one on lstView.
		if (viewAdap instanceof MCRecordListAdapter && lstView instanceof PinnedHeaderListView) {
			View groupbyView = fragmentView.findViewById(R.id.groupbylistviewviewfragment);
			groupbyView.setVisibility(View.GONE);
			lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview);
			lstView.setAdapter(null);

			lstView.setVisibility(View.VISIBLE);
		}
		
		return viewAdap;
	}

	public void setOpenUrlListInComp(List<ZCOpenUrl> openUrlList) {
		if(zcComponent != null) {
			zcComponent.addOpenUrlList(openUrlList);
		}
	}

    @Override
    public void reloadComponent() {
        restoreCurrentComponentForOpenUrl();
        reload();
    }

    public void reload() {
        if(zcReport != null){
            zcReport.setBulkActionScreen(false,null);
            onBulkActionModeChange(false,false);
        }
		state = 9;
		zcReport.clearRecords();
		viewAdap.notifyDataSetChanged();
		lstView.removeFooterView(footer);
		viewTask = new ZCAsyncTask(this);
		// Actions stay disabled while the task reloads the emptied record list.
		disableActions();
		viewTask.execute();
	}

	private String openUrl(String urlToOpen, ZCActionResult response) {
		// The current component and view are saved before leaving, so reloadComponent can make
		// them current again on return.
		storeCurrentComponentForOpenUrl();
        String openUrlWindowType = response.getOpenUrlWindowType();
        String iframeName = response.getOpenUrlIframeName();
        int customRequestCode = 1008;
		MobileUtil.openUrl(urlToOpen,mactivity,zohoUser,openUrlWindowType,iframeName,customRequestCode,false,null,false,this, response.getOpenUrlList(),false);
		return urlToOpen;
	}

    public void storeCurrentComponentForOpenUrl() {
		currentComponentBeforeOpenUrl = zcComponent;
        currentViewBeforeOpenUrl = ZOHOCreator.getCurrentView();
	}

    /**
     * A null field leaves the global current component or view unchanged.
     */
    public void restoreCurrentComponentForOpenUrl() {
		if(zcComponent != null) {
			ZOHOCreator.setCurrentComponent(zcComponent);
		}
        if(zcReport != null) {
            ZOHOCreator.setCurrentView(zcReport);
        }
	}
	
	/**
	 * display AlertDialog message for the action result from server
	 * @param msg message shown on success
	 */
	private void displayAlertDialogForAction(String msg) {
		if (response.isError()) {
			  String message = response.getStatus();
			  // A status such as "E1,Field required" is cut after the first comma, leaving "Field
			  // required". The length check keeps the whole status when nothing follows the comma.
			  String[] msgs = response.getStatus().split(",");
			  response.getMainErrorMessage();
				if(msgs != null && msgs.length>1){
					if (message != null){
						if(message.length() > msgs[0].length()+1){
							String tempMessage = message.substring(msgs[0].length()+1);
							message = tempMessage;
						}
					}
				}
				AppCompatDialog alertDialog  = MobileUtil.showAlertDialog(mactivity, message, "");
				// The centering applies only to the app's own dialog layout, which holds this
				// message view.
				if(!MobileUtil.isNativeAlertDialog ) {
					TextView  messageTextView = (TextView) alertDialog.findViewById(R.id.textViewDialogMessageOneBtn);
					messageTextView.setGravity(Gravity.CENTER);
				}
				enableActions();
			
		} else {
			
			final AlertDialog alertDialog  = MobileUtil.showAlertDialog(mactivity, msg, "");
			if(!MobileUtil.isNativeAlertDialog ) {
				TextView  messageTextView = (TextView) alertDialog.findViewById(R.id.textViewDialogMessageOneBtn);
				messageTextView.setGravity(Gravity.CENTER);
			}
			// The dialog cannot be cancelled, so the list refresh in the OK handler is not skipped
			// by a back press.
			alertDialog.setCancelable(false);
			Button okButton = MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					refreshRelatedElementsIfAvailableInPage();
					if (zcReport.isGrouped()) {
						setProgressBarId(R.id.relativelayout_progressbar);
						lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
						zcGroups = zcReport.getGroups();
						viewAdap = getViewAdapter(true);
						lstView.setAdapter(viewAdap);
						viewAdap.notifyDataSetChanged();
						MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
						enableActions();
					} else {
                        if(isInlineView && isPagingScrollEnabled) {
                            if(viewAdap instanceof MCRecordListAdapter) {
                                refreshListForInlineView(((MCRecordListAdapter) viewAdap).getRecords());
                            }
                        } else {
                            // Actions are re-enabled only when records remain; an empty list
                            // leaves them disabled.
                            if (zcRecords.size() > 0) {
                                viewAdap.notifyDataSetChanged();
                                enableActions();
                            } else {
                                viewAdap.notifyDataSetChanged();
                            }
                        }
					}
					buildListView();
					alertDialog.dismiss();
				}
			});

			ZCViewUtil.dismissAlertDialogForSuccessMsg(alertDialog, response.getActionsSuccessMessageDuration(),mactivity);

		}
	}

	/**
	 * Dismiss the action progress bar
	 */
	public void dismissActionProgressBar() {
		// Dismisses only a dialog that is showing, so this is safe to call when none exists or it
		// is already closed.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	@Override
	public Context getContext() {
		return mactivity;
	}

	private List<Long> getRecordIdsForAction(){
		// recordPosition must be a valid index into zcRecords. Its initial -1 makes this throw
		// until a record has been chosen.
		ZCRecord record = zcRecords.get(recordPosition);
		List<Long> recordIds = new ArrayList<Long>();
		recordIds.add(record.getRecordId());
		return recordIds;
	}

}
