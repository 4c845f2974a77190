package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists a report's records, grouped or flat, inline or full screen. It receives background task
 * results through onPostExecute, which branches on the state field, and pages in more records
 * through the scroll listener.
 */
public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker,
	OnScrollListener, ZCViewInterface {
	
	private ZCComponent zcComponent = null;
	private SwipeMenuListView lstView = null;
	private ZCReport zcReport = null;
	private List <ZCRecord> zcRecords = null;
	private List <ZCGroup> zcGroups = null;
	private ZCBaseActivity mactivity;
	private OpenUrlValueHolder openUrlValueHolder;
	private ZCActionResult response = null;
	/**
	 * -1 until a record position is set.
	 */
	private int recordPosition = -1;
	private LinearLayout layoutButton = null;
	private RelativeLayout footer = null;
	private RelativeLayout footerErrMes = null;
	private ProgressBar footerProgressBar =  null;
	private boolean menuVisibility = false;
	private int actionsFlag = 0;
	private BaseAdapter viewAdap = null;
	private ZCAsyncTask viewTask = null;
	public ZOHOUser zohoUser = null;
	private ProximaNovaTextView noRecordstextView = null;
	private LayoutInflater inflater = null;
	private AlertDialog dialog = null;
	private Display display;
	private View fragmentView = null;
	private boolean isZCComponentObtained = false;
	/**
	 * Starts non-null and holds the page most recently fetched by the task before it is appended
	 * to the report.
	 */
	private List<ZCRecord> resultRecords = new ArrayList<ZCRecord>();
	private boolean isStoredView = false;
	private SwipeRefreshLayout swiperefreshview = null;
	/**
	 * Selects which onPostExecute branch handles the next task result. It starts at 1, which runs
	 * the first full load.
	 */
	private int state = 1;
	private List<ZCSection> zcSections = null;
	private List <ZCRecord> selectedRecords = null;
	private List<Long> selectedRecordsID = null;
	private ZCAction action;
	private String fieldLinkName;
	private int individualFlowRecordsCount;
	private int totalRecordsCountForDownload = 0;
	private LinearLayout footerLoadMoreLayout;
	
	private MCSpriteImageDownloader mcSpriteImageDownloader = null;
	
	AbsListView.LayoutParams loadMoreFooterparams = null;
	
	// Updates the list and shows messages for the state of the task that has just finished.
	@SuppressLint("NewApi")
	@Override
	public void onPostExecute() {
		// With the fragment detached there are no views to update, so the host activity is closed
		// and nothing else runs.
		if( getActivity()== null) {
			mactivity.finish();
			return;
		}
		// Falls back to the report ZOHOCreator holds as current when this fragment has none.
		if(zcReport == null) {
			zcReport = ZOHOCreator.getCurrentView();
		}
		// Everything below needs an attached fragment, since getResources and getContext are used
		// throughout, and a report to display.
		if(isAdded() && zcReport != null) {
			if (state == 1 && zcReport != null && isInlineView) {
				finishInlineLoading(fragmentView);
				ProximaNovaTextView txtView = (ProximaNovaTextView) footer.findViewById(R.id.loadmore_text_view);
				txtView.setTextColor(MobileUtil.getThemeColor(mactivity));
				
				LinearLayout contentViewLayout = (LinearLayout) fragmentView.findViewById(R.id.fragment_container_view);
				if (contentViewLayout != null && zcReport.isPadding()) {
					contentViewLayout.setBackgroundColor(Color.parseColor("#EAEAEA"));
				}
				setInlineViewTitle(fragmentView,zcReport);
			}
			lstView.setIndividualViewFlow(isInlineView);
			lstView.setZCView(zcReport);
			
			if(zcReport != null) {
				if(mcSpriteImageDownloader == null && MobileUtil.IS_SPRITE_IMAGE_FEATURE_ENABLED) {
					mcSpriteImageDownloader = new MCSpriteImageDownloader(mactivity, zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), zcReport, "Low");
				}
				// When both the tap and long-press quick-view action lists are empty, rows get a
				// transparent selector so tapping shows no highlight.
				if(zcReport.getQuickViewOnTapRecordAction() != null && zcReport.getQuickViewOnLongPressRecordAction() != null
						&& zcReport.getQuickViewOnTapRecordAction().getActions() != null && zcReport.getQuickViewOnTapRecordAction().getActions().size() == 0
						&& zcReport.getQuickViewOnLongPressRecordAction() != null && zcReport.getQuickViewOnLongPressRecordAction().getActions().size() == 0){
					if(lstView != null) {
						lstView.setDrawSelectorOnTop(false);
						lstView.setSelector(android.R.color.transparent);
					}
				}
			}
			
			// This is the activity-level container, not the one inside fragmentView used for
			// inline views above.
			LinearLayout contentViewLayout = (LinearLayout) mactivity.findViewById(R.id.fragment_container_view);
			
			if(zcReport != null && zcReport.isPadding()) {
				if ((contentViewLayout != null) && !isInlineView) {
					contentViewLayout.setBackgroundColor(Color.parseColor(ZCTheme.getRecordListingBackgroundColor()));
				}
			}else {
				if ((contentViewLayout != null) && !isInlineView) {
					contentViewLayout.setBackgroundColor(Color.WHITE);
				}
			}
			
			// The exact class is compared, so subclasses do not match. Only for layout type 4 are
			// the component buttons made clickable again.
			if(mactivity.getClass() == ApplicationDashBoardActivity.class) {
				if(((ApplicationDashBoardActivity)mactivity).getLayoutType() == 4 )
				{
					LinearLayout compLayout = (LinearLayout) mactivity.findViewById(R.id.layoutForDispOfCompBtn);
					for(int i = 0; i<compLayout.getChildCount();i++) {
						compLayout.getChildAt(i).setClickable(true);
					}
				}
			}
			// The component lookup has finished. If it was found, the flag is reset and the
			// regular first load is started by switching the state to 1. Otherwise a link-name
			// error is shown, and dismissing it records "ISLINKNAMEERROR" and closes the activity.
			if(state == 8) {
				if(isZCComponentObtained) {
					viewTask = new ZCAsyncTask (ListReportFragment.this);
					isZCComponentObtained = false;
					state = 1;
					viewTask.execute();
				}
				else {
					final AlertDialog	dialog = MobileUtil.showAlertDialog(mactivity, mactivity.getResources().getString(R.string.generalinfo_errormessage_linkname) + zcComponent.getComponentName(), "");
					MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MobileUtil.setUserObject("ISLINKNAMEERROR", true);
							dialog.dismiss();
							mactivity.finish();
						}
					});
				}
			}
			else if(state == 1) {
				// Grid reports hand off to the table fragment and return here. That skips the
				// swipe-refresh reset and list re-enable at the end of this method.
				if(zcReport.isGridView()){
					replaceFragmentForTableView();
					return;
				}
				if(zcReport != null) {
					checkAndPromptUserActionsForDownloadedViews(zcReport);
				}
				if(!isInlineView && zcReport!= null) {
					mactivity.toggleOfflineAndOnlineMode(zcReport.isShowingOfflineView(), MobileUtil.isNetworkAvailable(mactivity));
					ProximaNovaTextView secTitleOfActBar = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarSecondaryTitleView);
					secTitleOfActBar.setIsFixedFontSize(true);
					if(zcReport.isShowingOfflineView()) {
						secTitleOfActBar.setVisibility(View.VISIBLE);
					}
					else {
						secTitleOfActBar.setVisibility(View.GONE);
					}
				}
				zcRecords = ZCViewUtil.getRecords(zcReport);
				addMenuOptions();
				changeHeaderMenuVisibility(zcReport, display.getWidth());
				ZCViewUtil.getBannerView(layoutButton,zcReport, getContext());
				// Grouped reports use the group list view and hide the flat one, and the reverse
				// below. The old adapter is detached before a new one is built.
				if(zcComponent.isReportComponent() && zcReport.isGrouped()){
					fragmentView.findViewById(R.id.listview).setVisibility(View.GONE);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
					lstView.setAdapter(null);
					lstView.setVisibility(View.VISIBLE);
					zcGroups = zcReport.getGroups();
					viewAdap = getViewAdapter(true);
					if(zcRecords != null && zcRecords.size() == 0) {
						noRecordstextView.setVisibility(View.VISIBLE);
					}
					else {
						noRecordstextView.setVisibility(View.GONE);
					}
					MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
					enableActions();
				}
				else {
					fragmentView.findViewById(R.id.groupbylistviewviewfragment).setVisibility(View.GONE);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview);
					lstView.setAdapter(null);
					lstView.setVisibility(View.VISIBLE);
					zcRecords = ZCViewUtil.getRecords(zcReport);
					viewAdap = getViewAdapter(false);
					if(zcRecords != null && zcRecords.size() == 0) {
						noRecordstextView.setVisibility(View.VISIBLE);
					}
					else {
						noRecordstextView.setVisibility(View.GONE);
					}
				}
				// The custom filter control is shown only online, for reports that are not stored
				// views and have at least one custom filter. Inline views instead drop the title's
				// compound drawables.
				if((zcReport != null) && (zcReport.getCustomFilters().size() > 0) && !isStoredView && !zcReport.isShowingOfflineView()) {
					setCustomFilterView(zcReport);
				} 
				else if(!isInlineView){
					removeCustomFilterView(zcReport);
				}else{
					ProximaNovaTextView titleTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.individual_view_title_textview);
					titleTextView.setCompoundDrawables(null, null, null, null);
				}
				enableActions();
				buildListView();
				if(zcComponent != null && zcComponent.getOpenUrlList().size() > 0) {
					MobileUtil.openUrl("", mactivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
				}
			}
			else if(state == 6 && !isInlineView) {
				
				// Record count taken before the new page is appended, so the sprite downloader
				// starts at the first new row. For example, with 50 rows loaded and 25 fetched,
				// downloading starts at index 50.
				int ppos = zcReport.getRecords().size();
				
				zcReport.addRecords(resultRecords);
				
				if(mcSpriteImageDownloader != null){
					mcSpriteImageDownloader.downloadImagesIfRequired(ppos);
				}
				// Offline, and the report is not stored offline: the load-more footer is swapped
				// for the retry footer. The scroll listener is removed so scrolling cannot start
				// fetches while the error shows.
				if(!isNetworkAvailable() && !zcReport.isStoredInOffline()) {
					lstView.removeFooterView(footer);
					inflater = (LayoutInflater) mactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// The error footer is added only once no footer is left, which avoids
					// attaching it twice.
					if(lstView.getFooterViewsCount() == 0) {
						lstView.removeFooterView(footerErrMes);
						lstView.addFooterView(footerErrMes,null,false);
						lstView.setOnScrollListener(null);
						View freshView = footerErrMes.findViewById(R.id.retryLayout);
						// On retry the footer and scroll listener are restored and the same page
						// fetch is rerun. MobileUtil's loading flag is turned off for it and
						// turned back on once the page is handled.
						freshView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(isNetworkAvailable()) {
									lstView.removeFooterView(footerErrMes);
									footer.setLayoutParams(loadMoreFooterparams);
									footerProgressBar.setVisibility(View.VISIBLE);
									lstView.addFooterView(footer);
									state = 6;
									viewTask = new ZCAsyncTask(ListReportFragment.this);
									disableActions();
									lstView.setOnScrollListener(ListReportFragment.this);
									MobileUtil.setShowLoading(false);
									viewTask.execute();
								}
								else {
									ZCToast.makeText(mactivity, mactivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show(true);
								}						
							}
						});
					}
				}
				else {
					// When footers or headers are present, ListView wraps its adapter in a
					// HeaderViewListAdapter. The grouped adapter must therefore be unwrapped to
					// push the new group map into it. Without that wrapper, this step does
					// nothing.
					if(viewAdap instanceof MCGroupByArrayAdapter){
						if(lstView.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter)lstView.getAdapter()).getWrappedAdapter() instanceof SwipeMenuGroupAdapter) {
							SwipeMenuGroupAdapter swipeMenuGroupAdapter = (SwipeMenuGroupAdapter) ((HeaderViewListAdapter)lstView.getAdapter()).getWrappedAdapter();
							swipeMenuGroupAdapter.setGroupMapAndRefreshList(zcReport.getGroups());
							((MCGroupByArrayAdapter) viewAdap).setZCGroups(zcReport.getGroups());
						}   
					}else {
						viewAdap.notifyDataSetChanged();
					}
					
					zcRecords = ZCViewUtil.getRecords(zcReport);
					
					// The load-more footer stays only while more records can be fetched.
					if(isLastReached()) {
						lstView.removeFooterView(footer);
					}
					enableActions();

				}
				MobileUtil.setShowLoading(true);
			}
			else if (state == 6 && isInlineView) {
				
				// The fetched page is cleared once appended, so the next page in this inline path
				// is not added a second time.
				if((resultRecords != null) && resultRecords.size() > 0) {
						zcReport.addRecords(resultRecords);
						resultRecords.clear();
				}
				
				if(!isNetworkAvailable()) {
					
					addNetworkErrorFooter();
					
				} else {
					
					if(viewAdap instanceof MCGroupByArrayAdapter) {
						
						if(lstView.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter)lstView.getAdapter()).getWrappedAdapter() instanceof SwipeMenuGroupAdapter) {
							SwipeMenuGroupAdapter swipeMenuGroupAdapter = (SwipeMenuGroupAdapter) ((HeaderViewListAdapter)lstView.getAdapter()).getWrappedAdapter();
							
							swipeMenuGroupAdapter.setGroupMapAndRefreshList(zcReport.getGroups());
							((MCGroupByArrayAdapter)viewAdap).setZCGroups(zcReport.getGroups());
						}
						
					}
					else if(viewAdap instanceof MCRecordListAdapter) {
						
						// In paged inline mode only the first individualFlowRecordsCount records
						// are shown. The list is copied first so that subList views the copy, not
						// zcRecords. For example, with 40 records and a count of 20, rows 0 to 19
						// are shown.
						if(isPagingScrollEnabled){
							List<ZCRecord> records = new ArrayList<ZCRecord>(zcRecords);
							if(individualFlowRecordsCount < zcRecords.size()){
								records = records.subList(0, individualFlowRecordsCount);
							}
							((MCRecordListAdapter)viewAdap).setRecords(records);
						}
						viewAdap.notifyDataSetChanged();
					}
					
					zcRecords = ZCViewUtil.getRecords(zcReport);
					if(isLastReached()) {
						lstView.removeFooterView(footer);
					} else {
						// Not at the end: the spinner is swapped back for the load-more button.
						footerProgressBar.setVisibility(View.GONE);
						footerLoadMoreLayout.setVisibility(View.VISIBLE);
					}
					enableActions();
				}
			} else if(state == 7) {
				
				zcReport.addRecords(resultRecords);
				changeHeaderMenuVisibility(zcReport, display.getWidth());
				
				// Either a grouped report or one with group-by columns gets the grouped adapter.
				if(zcReport.isGrouped() || zcReport.getGroupByColumns().size() > 0) {
					fragmentView.findViewById(R.id.listview).setVisibility(View.GONE);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
					lstView.setAdapter(null);
					lstView.setVisibility(View.VISIBLE);
					zcGroups = zcReport.getGroups();
					viewAdap = getViewAdapter(true);
					MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
				} 
				else {
					fragmentView.findViewById(R.id.groupbylistviewviewfragment).setVisibility(View.GONE);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview);
					lstView.setAdapter(null);
					lstView.setVisibility(View.VISIBLE);
					zcRecords = ZCViewUtil.getRecords(zcReport);
					viewAdap = getViewAdapter(false);
					MobileUtil.dismissProgressBar((RelativeLayout) mactivity.findViewById(R.id.relativelayout_progressbar));
				}
				
				buildListView();
				enableActions();
				
			} else if (state == 4) {
				displayAlertDialogForAction(getResources().getString(R.string.recordsummary_duplicate_successmessage));
				dismissActionProgressBar();
			} else if (state == 3) {
				// An empty server message falls back to the built-in delete success text.
				if(response.getActionsSuccessMessage().equals("")) {
					displayAlertDialogForAction(getResources().getString(R.string.recordsummary_delete_successmessage));
				} else {
					displayAlertDialogForAction(response.getActionsSuccessMessage());
				}
				dismissActionProgressBar();
			} else if (state == 5) {
				if (zcReport.isGrouped()) {
					setProgressBarId(R.id.relativelayout_progressbar);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
					zcGroups = zcReport.getGroups();
					viewAdap = getViewAdapter(true);
					MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
					enableActions();
					
				} else {
					zcRecords = ZCViewUtil.getRecords(zcReport);
					viewAdap = getViewAdapter(false);
				}
			}else if (state==23) {
				zcReport.addRecords(resultRecords);
				if (zcReport.isGrouped()) {
					setProgressBarId(R.id.relativelayout_progressbar);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
					zcGroups = zcReport.getGroups();
					viewAdap = getViewAdapter(true);
					MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
					enableActions();
				} else {
					zcRecords = ZCViewUtil.getRecords(zcReport);
					viewAdap = getViewAdapter(false);
				}
			}
			else if (state == 13) {
				// Closes the swipe menu left open on the record the action was run on.
				if(lstView != null) {
					lstView.vanishMenu(recordPosition);
				}
				if(response != null) {
					handleCustomActionResponse(response);
					if (zcReport.isGrouped()) {
						setProgressBarId(R.id.relativelayout_progressbar);
						lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
						zcGroups = zcReport.getGroups();
						viewAdap = getViewAdapter(true);
						lstView.setAdapter(viewAdap);
						viewAdap.notifyDataSetChanged();
						MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
						enableActions();
					}else if(isInlineView && isPagingScrollEnabled){
						if(viewAdap instanceof MCRecordListAdapter){
							refreshListForInlineView(((MCRecordListAdapter)viewAdap).getRecords());
						}
					}	else {
						// The list is refreshed either way, but actions are re-enabled only while
						// records remain.
						if (zcRecords.size() > 0) {
							viewAdap.notifyDataSetChanged();
							enableActions();
						} else {
							viewAdap.notifyDataSetChanged();
						}
					}
					buildListView();
				}
			} else if(state == 4003) {
				MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, mactivity, openUrlValueHolder);
			} else if(state == 11) {
				// State changes to 9 before the task runs, so this reload's result is handled by
				// the 9/10 branch. Records are cleared and the list hidden until that result
				// arrives.
				state = 9;
				lstView.setVisibility(View.GONE);
				zcReport.clearRecords();
				viewAdap.notifyDataSetChanged();
				viewTask = new ZCAsyncTask (ListReportFragment.this);
				disableActions();
				viewTask.execute();
			} else if(state == 12) {
				
				// The message reflects the report's notification flag after the task.
				String statusMessage = "";
				
				if(zcReport.isNotificationEnabled()) {
					statusMessage = getResources().getString(R.string.recordlisting_pushnotification_message_enabled);
				} else {
					statusMessage = getResources().getString(R.string.recordlisting_pushnotification_message_disabled);
				}
				final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, statusMessage , "");
				enableNotificationDialog.setCancelable(false);
				MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						enableNotificationDialog.dismiss();
					}
				});
				
			} else if(state == 22) {
				
				// This result expects notifications to be enabled now. If the report's flag
				// agrees, OK confirms and refreshes the view actions. Otherwise the
				// cannot-be-enabled message is shown.
				String enableMessage = getResources().getString(R.string.recordlisting_pushnotification_alert_cannotbeenabled);
				
				if(zcReport.isNotificationEnabled()) {
					
					final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, getResources().getString(R.string.recordlisting_pushnotification_message_enabled) , "");
					enableNotificationDialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							changeZCViewActions();
							enableNotificationDialog.dismiss();
						}
					});
					
				} else {
					
					final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, enableMessage, "");
					enableNotificationDialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							enableNotificationDialog.dismiss();
						}
					});
					
				}
			} else if (state == 21) {
				
				// This is the mirror of the enable case. It confirms only if the report's flag is
				// now off, and otherwise shows the cannot-be-disabled message.
				String disableMessage = getResources().getString(R.string.recordlisting_pushnotification_alert_cannotbedisabled);
				
				if(!zcReport.isNotificationEnabled()) {
					
					final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, getResources().getString(R.string.recordlisting_pushnotification_message_disabled) , "");
					enableNotificationDialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							changeZCViewActions();
							enableNotificationDialog.dismiss();
						}
					});
					
				} else {
					
					final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, disableMessage, "");
					enableNotificationDialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							enableNotificationDialog.dismiss();
						}
					});
					
				}
			}  else if(state == 1003) {
				
				// Choice-field and switch actions open FormActivity with entry type 4. Only the
				// form field whose name equals fieldLinkName is added as a bulk-edit field. If
				// none matches, no field is added but the form still opens. Request code 7 is
				// shared with the bulk-edit path below.
				ZCActionType actionType = action.getType();
				if(actionType != null && (actionType == ZCActionType.CHOICE_FIELD || actionType == ZCActionType.SWITCH)) {
					
					 Intent intent = new Intent(mactivity, FormActivity.class);
					 ZCForm currentForm = ZOHOCreator.getCurrentForm();
					 
						 ZCField fieldData = null;
						 for (int i = 0; i < currentForm.getFields().size(); i++) {
							 if(fieldLinkName.equals(((ZCField)currentForm.getFields().get(i)).getFieldName())) {
								 fieldData = (ZCField)currentForm.getFields().get(i);
								 currentForm.addBulkEditField(fieldData);
								break;
							 }
						 }
						 
						 intent.putExtra("FORM_ENTRY_TYPE",4);
						 startActivityForResult(intent, 7);
				} else if(actionType != null && (actionType == ZCActionType.BULK_EDIT || actionType == ZCActionType.EDIT)) {
					
					Intent intent = new Intent(mactivity, BulkEditActivity.class);
					startActivityForResult(intent, 7);
				}
			}else if(state==1002) {

				ZCActionType actionType = action.getType();
				if(actionType != null && (actionType == ZCActionType.SEND_MAIL_TO || actionType == ZCActionType.SEND_MESSAGE_TO)) {
					zcReport.getActionsList();
					ZCAction currentAction= action;					
					StringBuilder sb= new StringBuilder();
					for(int i=0;i<selectedRecords.size();i++) {
						List<ZCRecordValue> recValues= selectedRecords.get(i).getValues();

						for(int j=0;j<recValues.size();j++) {

							if(recValues.get(j).getDisplayValue().isEmpty()==false && currentAction.getActionFieldLinkNames().contains(recValues.get(j).getField().getFieldName())) {
								sb.append(recValues.get(j).getDisplayValue()+", ");

							}

						}

					}

					if (actionType == ZCActionType.SEND_MAIL_TO) {
						Intent intent  =new Intent(Intent.ACTION_VIEW);
						// Recipients go into the "to" parameter with an empty body.
						intent.setData(Uri.parse("mailto:?subject=no Subject&body="+"" + "&to="+sb.toString()));
						startActivity(Intent.createChooser(intent, mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_sendmail)));
						reload();
					}
					if (actionType == ZCActionType.SEND_MESSAGE_TO) {
						startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse("sms:"+sb)));
						reload();
					}

				}

				else if(actionType != null && (actionType == ZCActionType.SEND_AS_MAIL || actionType == ZCActionType.SEND_AS_MESSAGE || actionType == ZCActionType.SHARE_ON_WHATSAPP || actionType == ZCActionType.SHOW_NATIVE_SHARE_WIDGET || actionType == ZCActionType.COPY)) {

					zcReport.getActionsList();
					ZCAction currentAction= action;

					StringBuilder sb= new StringBuilder();
					for(int i=0;i<selectedRecords.size();i++) {

						// Each selected record's content string is followed by a blank line.
						sb.append(ZCViewUtil.changeContentString(zcReport, selectedRecords.get(i), currentAction.getContentString(), this)+"\n\n");

					}

					if (actionType == ZCActionType.SEND_AS_MAIL) {

						Intent intent =new Intent(Intent.ACTION_VIEW);
						// Html.fromHtml turns the content's markup into plain text for the mail
						// body.
						intent.setData(Uri.parse("mailto:?subject=no Subject&body="+Html.fromHtml(sb.toString()) + "&to="));
						try {
							startActivity(Intent.createChooser(intent, mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_sendmail) + "..."));
						} catch (ActivityNotFoundException ex) {
							ZCToast.makeText(getActivity(), mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_failuremessage_nomailclient), Toast.LENGTH_SHORT).show();
						}
						reload();
					}

					if (actionType == ZCActionType.SEND_AS_MESSAGE) {

						Intent intent =new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("sms:"));
						intent.setType("vnd.android-dir/mms-sms");
						intent.putExtra("sms_body", sb.toString());
						try {
							startActivity(Intent.createChooser(intent, mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_sms) + ".."));
						} catch (ActivityNotFoundException e) {
							ZCToast.makeText(getActivity(), mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_failuremessage_nosmsclient), Toast.LENGTH_SHORT).show();
						}
						reload();
					}

					if (actionType == ZCActionType.SHARE_ON_WHATSAPP) {

						Intent intent =new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.setPackage("com.whatsapp");
						intent.putExtra(Intent.EXTRA_TEXT,sb.toString());		
						try {
							startActivity(Intent.createChooser(intent, mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_shareusing)));
						} catch (ActivityNotFoundException e) {
							ZCToast.makeText(getActivity(), mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_failuremessage_nowhatsapp), Toast.LENGTH_SHORT).show();
						}
						reload();
					}
					if (actionType == ZCActionType.SHOW_NATIVE_SHARE_WIDGET) {

						final Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						shareIntent.setType("multipart/mixed");
						shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString() );
						// The shared text is also written as a .txt file named by the current time
						// in milliseconds. It is appended to the static
						// MobileUtil.urlAndLocalPathToStoreIt list. Every entry in that list, not
						// only this one, becomes a stream URI resolved under the external storage
						// root.
						MCDownloadFilesTemplateForSharing templateForSharing = new MCDownloadFilesTemplateForSharing(null, MobileUtil.getPhotoFileDownloadLocation(getContext().getApplicationContext()) + System.currentTimeMillis() + ".txt", sb.toString(), null);
						MobileUtil.urlAndLocalPathToStoreIt.add(templateForSharing);
							ArrayList<Uri> fileUris = new ArrayList<Uri>();
							for(int i=0; i < MobileUtil.urlAndLocalPathToStoreIt.size(); i++) {
								String localPathData= MobileUtil.urlAndLocalPathToStoreIt.get(i).getLocalPathToStore();
								String sdCardPath = Environment.getExternalStorageDirectory().toString();
								fileUris.add(Uri.fromFile(new File(sdCardPath, localPathData)));
								
							}
							shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
						try {
							final PackageManager pm = getContext().getPackageManager();
							// One label-to-icon map is added per match, in the same order as
							// matches. This lets the dialog's clicked index be used directly as an
							// index into matches.
							final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, PackageManager.GET_META_DATA);
							List<HashMap<String, Drawable>> hm = new ArrayList<HashMap<String,Drawable>>();
							for (final ResolveInfo info : matches) {
								ActivityInfo name = info.activityInfo;
								final String FNAME = info.loadLabel(pm).toString();
								final Drawable icon = info.loadIcon(pm);
								HashMap<String, Drawable> labelIconHashMap = new HashMap<String, Drawable>();
								labelIconHashMap.put(FNAME, icon);
								hm.add(labelIconHashMap);
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_shareusing));
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									// The chosen app's package is pinned on the intent before the
									// files in the shared list are downloaded and the intent is
									// sent.
									final ResolveInfo info = matches.get(which);
									shareIntent.setPackage(info.activityInfo.packageName);
									MCFilesDownloadTask filesDownloadTask = new MCFilesDownloadTask(getActivity(), MobileUtil.urlAndLocalPathToStoreIt);
									filesDownloadTask.setIntentForSharingAction(shareIntent, -1, ZCViewUtil.checkWhetherSelectedAppShouldAddShareContentAsFile(getActivity(), info.activityInfo.packageName));					
									filesDownloadTask.execute();
								}
							};

							builder.setAdapter(new ShareActionAppListAdapter(getActivity(), hm), listener);

							AlertDialog alrtDlg = builder.create();
							alrtDlg.show();

						} catch (ActivityNotFoundException ex) {
							ZCToast.makeText(getActivity(), mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_failuremessage_noshareclient), Toast.LENGTH_SHORT).show();
						}

					}
					if (actionType == ZCActionType.COPY) {
						ClipboardManager clipMan = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						clipMan.setPrimaryClip(ClipData.newPlainText("label", sb.toString()));
						ZCToast.makeText(getActivity(),mactivity.getResources().getString(R.string.recordlisting_action_toast_message_contentcopied),Toast.LENGTH_LONG).show();
						reload();
					}
				}
				else if (actionType != null && actionType == ZCActionType.EXPORT_SELECTED_RECORD) {
					// Export sends only the record IDs of the selected records. Nothing happens
					// when no selection exists.
					if(selectedRecords!=null) {
						selectedRecordsID=new ArrayList<Long>();
						for(int i=0;i<selectedRecords.size();i++) {

							selectedRecordsID.add(selectedRecords.get(i).getRecordId());


						}
						ZCViewUtil.ExportRecords(selectedRecordsID, getContext(), this);
					}


				}
			
				// Runs after every action type handled in this branch, including the share and
				// export paths above. It reports the action response as info values, an error, or
				// a success message.
				String infoText = null;
				boolean isInfoValuesPresentResult = MobileUtil.isInfoValuesArePresent(response);
				if(response != null && !isInfoValuesPresentResult) {
					if(response.isError()) {
						// An error status keeps only the text after its first comma. With no
						// comma, indexOf returns -1, so substring(0) keeps the whole status. For
						// example, "x,Failed" gives "Failed". If nothing follows the comma, the
						// main error message is used instead.
						infoText = response.getStatus().substring(response.getStatus().indexOf(",") + 1);
						if(infoText != null && infoText.isEmpty()) {
							infoText = response.getMainErrorMessage();
						}
					} else {
						String message = null;
						// An empty action success message falls back to a default chosen by action
						// type. Types without a default leave the message null.
						if(response.getActionsSuccessMessage().equals("")) {
							if(actionType != null) {
								if(actionType == ZCActionType.DELETE) {
									message = getContext().getString(R.string.recordlisting_bulkdelete_successmessage);
								} else if (actionType == ZCActionType.DUPLICATE) {
									message = getContext().getString(R.string.recordlisting_bulkduplicate_successmessage);
								} else if(actionType == ZCActionType.CUSTOM_ACTION) {
									message = response.getSuccessMessage();
								}
							}
						} else {
							message = response.getActionsSuccessMessage();
						}
						infoText = message;
						// A successful action with no message to show skips the dialog. It opens
						// the action's URL if one was returned and reloads otherwise.
						if(!response.isError() && (message == null || message.isEmpty())) {
							ZCViewUtil.setOpenURLValueCustomAction(false);
							if(response.getOpenURLValueForCustomAction() != null && !response.getOpenURLValueForCustomAction().isEmpty()) {
								String openUrlValue = response.getOpenURLValueForCustomAction();
								ZCViewUtil.setOpenURLValueCustomAction(true);
								openUrl(openUrlValue, response);
							} else {
								reload();
							}
						}
					}
				}
				
				// Each info value gets its own handler, and each handler refreshes the page and
				// runs the post-action step.
				if (isInfoValuesPresentResult) {
					for (int i = 0; i < response.getInfoValues().size(); i++) {
						MobileUtil.handleInfoValues(mactivity, (String) response.getInfoValues().get(i), new OnClickListener() {

							@Override
							public void onClick(View v) {
								refreshRelatedElementsIfAvailableInPage();
								performActionAfterCustomAction(response, zohoUser);
							}
						});
					}
				} else if (infoText != null && !infoText.isEmpty()) {
					// The dialog cannot be cancelled, so the neutral button is the only way to
					// close it. That keeps the refresh and open-URL step from being bypassed.
					final AlertDialog alertDialog = MobileUtil.showAlertDialog(mactivity, infoText, "");
					alertDialog.setCancelable(false);
					
					MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// The refresh, open URL and reload steps run only for a successful
							// response. An error response just closes the dialog.
							if(response != null && !response.isError()) {
								refreshRelatedElementsIfAvailableInPage();
								ZCViewUtil.setOpenURLValueCustomAction(false);
								if(response.getOpenURLValueForCustomAction() != null && !response.getOpenURLValueForCustomAction().isEmpty()) {
									
									String openUrlValue = response.getOpenURLValueForCustomAction();
									ZCViewUtil.setOpenURLValueCustomAction(true);
									enableActions();
									openUrl(openUrlValue, response);
									
								} else {
									reload();
								}
							}
							
							alertDialog.dismiss();
						}
					});
				}
			} else if (state == 17) {
				
				getAlertDialogForSaveOffline(mactivity, ListReportFragment.this, zcReport, totalRecordsCountForDownload);
				
			} else if(state == 18) {
				
				// This path always uses the flat list. The footer is added only while more
				// elements exist. The scroll listener is attached only when the adapter has rows,
				// so an empty list never triggers paging.
				zcRecords = zcReport.getRecords();
				lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview);
				lstView.setVisibility(View.VISIBLE);
				zcRecords = ZCViewUtil.getRecords(zcReport);
				viewAdap = getViewAdapter(false);
				
				lstView.setAdapter(viewAdap);
				if(zcReport.isHasMoreElements()) {
					footer.setLayoutParams(loadMoreFooterparams);
					footerProgressBar.setVisibility(View.VISIBLE);
					lstView.addFooterView(footer);
				}
				if(viewAdap.getCount() > 0) {
					lstView.setOnScrollListener(ListReportFragment.this);
				}
				
			} else if (state == 19) {
				// When online, the list is refreshed, and paging stops once the report reports no
				// more elements.
				zcReport.addRecords(resultRecords);
				if(isNetworkAvailable()){
					viewAdap.notifyDataSetChanged();
					if(zcReport != null && !zcReport.isHasMoreElements()) {
						lstView.setOnScrollListener(null);
						lstView.removeFooterView(footer);
					}
				}
				else {
					lstView.removeFooterView(footer);
					if(lstView.getFooterViewsCount() == 0) {
						lstView.addFooterView(footerErrMes,null,false);
						lstView.setOnScrollListener(null);
						View freshView = footerErrMes.findViewById(R.id.retryLayout);
						// This repeats the page-fetch retry, but it reruns the task with state 19.
						freshView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(isNetworkAvailable()) {
									lstView.removeFooterView(footerErrMes);
									footer.setLayoutParams(loadMoreFooterparams);
									footerProgressBar.setVisibility(View.VISIBLE);
									lstView.addFooterView(footer);
									viewTask = new ZCAsyncTask(ListReportFragment.this);
									state = 19;
									lstView.setOnScrollListener(ListReportFragment.this);
									MobileUtil.setShowLoading(false);
									viewTask.execute();
								}
								else {
									ZCToast.makeText(mactivity, mactivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show(true);
								}						
								
							}
						});
					}
				}
				MobileUtil.setShowLoading(true);
			} else if (state == 9 || state == 10) {
				if(layoutButton != null) {
					layoutButton.setVisibility(View.VISIBLE);
				}
				zcReport.addRecords(resultRecords);
				zcGroups = zcReport.getGroups();
				zcRecords = ZCViewUtil.getRecords(zcReport);
				// The load-more footer is removed and then re-added only when no footer at all
				// remains. This leaves at most one copy. If the error footer is still attached,
				// the load-more footer is not added.
				if(lstView.getFooterViewsCount() > 0) {
					lstView.removeFooterView(footer);
				}
				if(lstView.getFooterViewsCount() == 0) {
					footer.setLayoutParams(loadMoreFooterparams);
					footerProgressBar.setVisibility(View.VISIBLE);
					lstView.addFooterView(footer);
				}
				lstView.setOnScrollListener(ListReportFragment.this);
				if(isLastReached()) {
					lstView.setOnScrollListener(null);
					if(lstView.getFooterViewsCount() > 0) {
						lstView.removeFooterView(footer);
					}
				}
				
				// A report counts as empty only when it has neither records nor groups.
				boolean isEmptyReport = (zcRecords == null || zcRecords.isEmpty()) && (zcGroups == null || zcGroups.isEmpty());
				// Both empty branches hide the menu and show the no-records text. This one does so
				// once, the next twice.
				if(actionsFlag == -1 && isEmptyReport) {
					noRecordstextView.setVisibility(View.VISIBLE);
					lstView.setAdapter(null);
					if(layoutButton != null) {
						layoutButton.setVisibility(View.VISIBLE);
					}
					menuVisibility = false;
					mactivity.supportInvalidateOptionsMenu();
				} else if(isEmptyReport) {
					menuVisibility = false;
					mactivity.supportInvalidateOptionsMenu();
					if(layoutButton != null) {
						layoutButton.setVisibility(View.VISIBLE);
					}
					lstView.setAdapter(null);
					noRecordstextView.setVisibility(View.VISIBLE);
					menuVisibility = false;
					mactivity.supportInvalidateOptionsMenu();
				} else {
					noRecordstextView.setVisibility(View.GONE);
					lstView.setAdapter(null);
					if(layoutButton != null) {
						layoutButton.setVisibility(View.VISIBLE);
					}
					// Records with an empty group list give a flat adapter, and records with
					// groups give a grouped one. In any other case viewAdap keeps its previous
					// adapter, which is set back on the list.
					if(zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && zcGroups.isEmpty()) {
						viewAdap = getViewAdapter(false);
					} else if(zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && !zcGroups.isEmpty()) {
						viewAdap = getViewAdapter(true);
					}
					lstView.setAdapter(viewAdap);
				}
				
				changeHeaderMenuVisibility(zcReport, display.getWidth());
				ZCViewUtil.getBannerView(layoutButton, zcReport, getContext());
				enableActions();
				addMenuOptions();
				lstView.setOnScrollListener(ListReportFragment.this);
				if(zcComponent != null && zcComponent.getOpenUrlList().size() > 0) {
					MobileUtil.openUrl("", mactivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
				}
			}
			
			// Every path that reaches here clears the pull-to-refresh spinner and re-enables the
			// list.
			swiperefreshview.setRefreshing(false);	
			lstView.setEnabled(true);
		} 
	}

}
