package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import java.util.List;

public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker,AbsListView.OnScrollListener, ZCViewInterface {

	private ZCComponent zcComponent = null;

	private SwipeMenuListView lstView = null;

	private ZCReport zcReport = null;

	private LinearLayout layoutButton = null;

	private RelativeLayout footer = null;

	private RelativeLayout footerErrMes = null;

	private ProgressBar footerProgressBar = null;

	private boolean isOpenedAsPopup = false;
	private boolean isFromMap = false;

	private Display display = null;

	private ZCAsyncTask viewTask = null;

	private LayoutInflater inflater = null;

	private View fragmentView = null;

	private String titleString = "";

	private int state = 1;
	
	private boolean isGlobalSearchResult = false;

	private List<String> oldTableNamesList = null; 
	
	private boolean isBlinkShownForGoOnline = false;
	private boolean isBlinkShouldShownForMenuItem = true;
	private boolean menuEnableState = false;
	
	private MCSpriteImageDownloader mcSpriteImageDownloader = null;
	
	AbsListView.LayoutParams loadMoreFooterparams = null;
	
	/**
	 * This is compared with the number of loaded records to decide whether the inline paging flow
	 * has reached the end.
	 */
	private int individualFlowRecordsCount;
	private int individualFlowRecordsDefaultDisplayCount = 10;
	
	private Toolbar mToolbar;
	private ZCBaseActivity mactivity; 
	private RelativeLayout inlineViewHeaderLayout = null;
	private LinearLayout footerMenuLayout;
	private View shadowView;
	private int selectedRecordsCount = 0;
	private ProximaNovaTextView bulkSelectionRecordsCountView;
	float scale;
	
public interface InlineReportHelper {
		
		public void onBulkActionModeChange(boolean isOn,ZCViewInterface zcViewInterface);
		
		public void addZCViewInterface(ZCViewInterface zcViewInterface);
		
		public void setCurrentZCViewInteface(ZCViewInterface zcViewInterface);
	}

	@Override
	public void showOfflineView() {

		if (zcReport != null) {
			List<ZCAction> actionsList = zcReport.getNavigationMenuAction()
					.getActions();
			ZCAction uiAction = null;
			for (int i = 0; i < actionsList.size(); i++) {
				ZCAction action = actionsList.get(i);
				if (action.getId().equals("0987654321")) {
					uiAction = action;
					break;
				}
			}

			// Nothing happens when the report has no action with this id.
			if (uiAction != null) {
				isBlinkShownForGoOnline = true;
				toggleShowingOfflineAndOnlineView(zcReport, uiAction);
			}
		}

	}

	@Override
	public void changeZCViewDownloadDetails() {
		if (zcReport != null) {

			boolean isSecurityFeatureEnabled = ZCOfflineUtil.isZCViewSavedOffline(zcReport);
			
			List<ZCAction> actionsList = zcReport.getNavigationMenuAction()
					.getActions();
			ZCAction uiAction = null;
			for (int i = 0; i < actionsList.size(); i++) {
				ZCAction action = actionsList.get(i);
				if (action.getId().equals("1234567890")) {
					uiAction = action;
					break;
				}
			}

			// The menu action is swapped only when its type disagrees with the saved-offline
			// state. If the report is saved and the action is still SAVE_OFFLINE, or not saved and
			// still REMOVE_OFFLINE, it is swapped and the menu is rebuilt.
			if (uiAction != null) {
				if (isSecurityFeatureEnabled
						&& uiAction.getType() == ZCActionType.SAVE_OFFLINE) {
					zcReport.changeAppSpecificZCAction(uiAction);
					addMenuOptions();
				} else if (!isSecurityFeatureEnabled
						&& uiAction.getType() == ZCActionType.REMOVE_OFFLINE) {
					zcReport.changeAppSpecificZCAction(uiAction);
					addMenuOptions();
				}
			}
		}

	}

	public void changeZCViewActions() {
		if (zcReport != null) {

			List<ZCAction> actionsList = zcReport.getNavigationMenuAction()
					.getActions();
			ZCAction uiAction = null;
			for (int i = 0; i < actionsList.size(); i++) {
				ZCAction action = actionsList.get(i);
				if (action.getId().equals("78900000000105")) {
					uiAction = action;
					break;
				}
			}

			// Either push-notification type is swapped, so each call flips the action to its
			// counterpart.
			if (uiAction != null) {
				if (uiAction.getType() == ZCActionType.ENABLE_PUSH_NOTIFICATION) {
					zcReport.changeAppSpecificZCAction(uiAction);
					addMenuOptions();
				} else if (uiAction.getType() == ZCActionType.DISABLE_PUSH_NOTIFICATION) {
					zcReport.changeAppSpecificZCAction(uiAction);
					addMenuOptions();
				}
			}
	
		}

	}
	
	private void checkAndPromptUserActionsForDownloadedViews(ZCReport zcReport){
		
		if(oldTableNamesList != null && oldTableNamesList.size() > 0){
			
			String messageString = getResources().getString(R.string.downloadsoffline_message_oldviewdownloadsaction);
			
			final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mactivity, "", messageString, getResources().getString(R.string.downloadsoffline_label_oldviewdownloadsactionpositivebutton));
			
			// The dialog cannot be dismissed by back or an outside tap, so the user must pick one
			// of the two buttons.
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			
			// Button text is set by view id on the custom dialog, and through the dialog button on
			// the native one.
			if(!MobileUtil.isNativeAlertDialog){
				
				TextView cancelBtnTextView = (TextView) alertDialog.findViewById(R.id.dialogMessageNegativeBtnTxt);
				cancelBtnTextView.setText(R.string.downloadsoffline_label_oldviewdownloadsactionnegativebutton);
				
				cancelBtnTextView.setTextSize(16.0f);
				
				TextView okBtnTextView = (TextView) alertDialog.findViewById(R.id.dialogMessagePostiveBtnTxt);
				okBtnTextView.setTextSize(16.0f);
				
			} else {
				
				View button = MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEGATIVE);
				
				if(button instanceof Button){
					((Button) button).setText(R.string.downloadsoffline_label_oldviewdownloadsactionnegativebutton);
				} else if(button instanceof ViewGroup){
					((TextView) ((ViewGroup)button).findViewById(R.id.dialogMessageNegativeBtnTxt)).setText(getResources().getString(R.string.ui_label_close));
				}
				
			}

			View negativeButton = MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEGATIVE);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Both buttons delete every listed download and then clear the list. A later
					// call then finds it empty and shows no prompt.
					int oldTablesNameListSize = oldTableNamesList.size();
					
					for (int i = 0; i < oldTablesNameListSize; i++) {
						ZCOfflineUtil.removeDownloadedZCView(oldTableNamesList.get(i));
			        }
					
					oldTableNamesList.clear();
					
					alertDialog.dismiss();
				}
			});

			View positiveButton = MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Nothing is removed or started unless the permission check returns true. The
					// dialog then stays open.
					if(AppPermissionsUtil.checkDrawOverOtherAppsPermission(mactivity, ListReportFragment.this,1,104, true)){
						
						int oldTablesNameListSize = oldTableNamesList.size();
						
						for (int i = 0; i < oldTablesNameListSize; i++) {
							ZCOfflineUtil.removeDownloadedZCView(oldTableNamesList.get(i));
				        }
						
						oldTableNamesList.clear();
						
						viewTask = new ZCAsyncTask(ListReportFragment.this);
						MobileUtil.setLoaderType(999);
						MobileUtil.setLoaderText(getResources().getString(R.string.downloadsoffline_label_preparing)+"...");
						state = 17;
						
						// These are set before execute, so the task sees state 17 and the loader
						// settings when it starts.
						isBlinkShouldShownForMenuItem = false;
						
						viewTask.execute();
						
						alertDialog.dismiss();
						
						
					}
				}
			});
			
		}
	}

	protected void onToggleOfflineAndOnlineMode(boolean isOnlineMode, boolean isChangeViewDownloadsMenuAllowed) {

		if(layoutButton != null){
			if (zcReport != null && lstView != null) {
				changeHeaderMenuVisibility(zcReport, display.getWidth());
			}
		}
		

		// footerErrMes must already exist here. The retry text is recolored to the current theme
		// color.
		ProximaNovaTextView retryTextView = ((ProximaNovaTextView) footerErrMes
				.findViewById(R.id.retryTextView));
		retryTextView.setTextColor(MobileUtil.getThemeColor(mactivity));
	}
	
	private void changeHeaderMenuVisibility(ZCReport zcReport, int screenWidth) {

		if (zcReport != null) {
			if (!isNoRecordsAvailable() && !isGlobalSearchResult) {
				
				// Map-opened reports and integration forms never show the footer menu.
				if (isFromMap || zcReport.isIntegrationForm()) {
					shadowView.setVisibility(View.GONE);
					footerMenuLayout.setVisibility(View.GONE);
				} else {
					ZCViewUtil.updateFooterMenuLayout(shadowView,footerMenuLayout,
							mactivity, zcReport, zcComponent, zcReport.getHeaderMenuAction(), this, null, isInlineView, this,zcHtmlTag);
				}
				
				if(!isInlineView){
					MobileUtil.changeToolbarDrawable(mactivity, mToolbar,false,false);
				} else {
					shadowView.setVisibility(View.GONE); 
				}
				
			} else {
				if (layoutButton != null) {
					layoutButton
							.findViewById(R.id.threebuttonparentlin)
							.setVisibility(View.GONE);
				}
				if(footerMenuLayout != null){
					footerMenuLayout.setVisibility(View.GONE);
				}
				shadowView.setVisibility(View.GONE); 
				
				if(!isInlineView){
					MobileUtil.changeToolbarDrawable(mactivity, mToolbar,false,false);
				} else {
					if(footerMenuLayout != null){
						footerMenuLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * An empty list caused by an active search, filter, grouping or sort is not treated as having
	 * no records. That keeps the menus shown by changeHeaderMenuVisibility.
	 */
	private boolean isNoRecordsAvailable() {

		if ((ZCViewUtil.getRecords(zcReport).size() <= 0)
				&& (ZCViewUtil.getSearchCount(zcReport) == 0)
				&& (ZCViewUtil.getFilteredCount(zcReport) == 0)
				&& (ZCViewUtil.getGroupedColumnsCount(zcReport) == 0)
				&& (ZCViewUtil.getSortedColumnsCount(zcReport) == 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				item.setEnabled(menuEnableState);
				// MenuItem.setEnabled does not affect a custom action view, so each action view is
				// enabled or disabled separately.
				View actionView = item.getActionView();
				if (actionView != null) {
					actionView.setEnabled(menuEnableState); 
				}
			}
		}
		super.onPrepareOptionsMenu(menu);
	}
	
	public MCSpriteImageDownloader getMCSpriteImageDownloader() {
		return mcSpriteImageDownloader;
	}

	
	/**
	 * The title falls back to the component name. Missing views are skipped. Clearing the
	 * listeners stops the title and toolbar layout from reacting to taps.
	 */
	public void removeCustomFilterView(ZCReport zcReport) {
		titleString = zcReport.getComponentName();
		View dummyViewForPopupLocation = mactivity
				.findViewById(R.id.dummyview_for_popup_location);
		if (dummyViewForPopupLocation != null) {
			dummyViewForPopupLocation.setVisibility(View.GONE);
		}
		setTitleView(99);

		TextView actionBarTitleView = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarTitle);
		if (actionBarTitleView != null) {
			actionBarTitleView.setOnClickListener(null);
		}

		View toolbarCustomLayout = mactivity.findViewById(R.id.tool_bar_custom_layout);
		if (toolbarCustomLayout != null) {
			toolbarCustomLayout.setOnClickListener(null);
		}
	}

	public boolean getIsOpenedAsPopup() {
		return isOpenedAsPopup;
	}
		
	/**
	 * -1 keeps the current state. States 6 and 19 run without the loading indicator; every other
	 * state shows it.
	 */
	private void runAsyncTaskInState(int recordsState) {
		if (recordsState != -1) {
			state = recordsState;
		}
		viewTask = new ZCAsyncTask(this);
		MobileUtil.setShowLoading(true);
		if ((recordsState == 6)
				|| (recordsState == 19)) {
			MobileUtil.setShowLoading(false);
		}
		setShowCrouton(true);
		viewTask.execute();
	}

	/**
	 * In the inline paging flow, the end is reached only when the locally displayed count covers
	 * every loaded record and the report also says it is last. Otherwise only the report's flag
	 * counts. A null report gives false.
	 */
	private boolean isLastReached() {
		if (isInlineView && isPagingScrollEnabled) {

			if (zcReport != null
					&& individualFlowRecordsCount >= ZCViewUtil
							.getRecords(zcReport).size()) {
				if (zcReport != null && zcReport.isLastReached()) {
					return true;
				}
			}

		} else {
			if (zcReport != null) {
				return zcReport.isLastReached();
			}
		}
		
		return false;

	}

	@Override
	public ZCReport getZCView() {
		return zcReport;
	}

	

	private void setDropDownIconToCustomFilter(ProximaNovaTextView customNav) {
		FontIconDrawable downArrowDrawble = new FontIconDrawable(mactivity,
				getString(R.string.icon_dropdown),
				6,
				Color.WHITE
				);
		// Padding is scaled by the density factor. With scale 2.0, inline gives top 16 and bottom
		// 10; otherwise top 10 and bottom 0.
		downArrowDrawble.setPadding(0, (isInlineView ?  (int)(8.0f * scale) : (int)(5.0f * scale)), 0,
				(isInlineView ? (int)(5.0f * scale) : 0));
		// mutate is called before the color filter so the tint does not reach other drawables that
		// share this drawable's state.
		downArrowDrawble.mutate();

		if(isInlineView){
			// A header text color of -1 counts as unset and falls back to black. Because -1 is
			// also the int value of opaque white, an opaque white header color falls back to black
			// as well.
			if(zcHtmlTag != null && zcHtmlTag.getHeaderTextColor() != -1){
				downArrowDrawble.setColorFilter(zcHtmlTag.getHeaderTextColor(), PorterDuff.Mode.SRC_ATOP);
			} else {
				downArrowDrawble.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
			}
		} else {
			downArrowDrawble.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		}
		customNav.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrowDrawble, null);
		customNav.setCompoundDrawablePadding(MobileUtil.dp2px(5, mactivity));
	}
	
	/**
	 * Only the inline flow with a report changes these. Grouped reports always use 50. Ungrouped
	 * reports use 10 with paging scroll and 50 without.
	 */
	private void resetIndividualFlowRecordsCount() {
		if (isInlineView  && zcReport != null) {
			
			if (zcReport.isGrouped()) {
				individualFlowRecordsDefaultDisplayCount = 50;
				individualFlowRecordsCount = 50;
			} else {
				int defaultRecords = 50;
				if (isPagingScrollEnabled) {
					defaultRecords = 10;
				}

				individualFlowRecordsDefaultDisplayCount = defaultRecords;
				individualFlowRecordsCount = defaultRecords;
			}

		}
	}
	
	/**
	 * Removes the loading footer first, so the error footer is added only when no footer is
	 * attached and never twice. The scroll listener is dropped while the error shows, so scrolling
	 * cannot start another load; retry puts it back.
	 */
	private void addNetworkErrorFooter(){
		lstView.removeFooterView(footer);
		inflater = (LayoutInflater) mactivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (lstView.getFooterViewsCount() == 0) {
			// Passing false makes the error footer not selectable as a list item. Only its retry
			// layout reacts to taps.
			lstView.addFooterView(footerErrMes, null, false);
			lstView.setOnScrollListener(null);
			
			footerErrMes.findViewById(R.id.retryLayout).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(isNetworkAvailable()){
						lstView.removeFooterView(footerErrMes);
						footer.setLayoutParams(loadMoreFooterparams);
						footerProgressBar.setVisibility(View.VISIBLE);
						lstView.addFooterView(footer);
						// Retry goes to state 6 with the full-screen loader off, since the footer
						// progress bar shows progress instead. This matches the exception in
						// runAsyncTaskInState.
						state = 6;
						viewTask = new ZCAsyncTask(ListReportFragment.this);
						disableActions();
						lstView.setOnScrollListener(ListReportFragment.this);
						MobileUtil.setShowLoading(false);
						viewTask.execute();
					} else {
						ZCToast.makeText(mactivity, mactivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show(true);
					}
				}
			});
		}
	}
	
	public int getState() {
		return state;
	}

	public ZCAsyncTask getViewTask() {
		return viewTask;
	}

	/**
	 * This only stores the state; no task is started here.
	 */
	@Override
	public void setStateAndStartAsyncTask(int state) {
		this.state = state;
	}
	
	@Override
	public ZCComponent getZCComponent() {
		return zcComponent;
	}

	@Override
	public boolean isInlineViewFlow() {
		return isInlineView;
	}
	
	/**
	 * Outside the inline flow this does nothing.
	 */
	@Override
	public void setEnableStateForReportActions(boolean isMenuItemEnabled) {
		
		if(isInlineView){
			this.inlineFlowMenuEnableState = isMenuItemEnabled;
			setEnabledPropertyForView(inlineViewHeaderLayout, isMenuItemEnabled);
			setEnabledPropertyForView(footerMenuLayout, isMenuItemEnabled);
			setEnabledPropertyForView(footer, isMenuItemEnabled);
			lstView.setEnabled(isMenuItemEnabled);
		}
	}

	private void onBulkActionModeChange(boolean showCheckbox, boolean flag) {

		// The selection count restarts at 0 on every mode change. The custom filter is disabled
		// while checkboxes are shown.
		selectedRecordsCount = 0;
		if(!showCheckbox){
			setCustomFilterEnableState(zcReport, fragmentView, true, true);
		} else {
			setCustomFilterEnableState(zcReport, fragmentView, false, true);
		}
		
		displayBulkSelectionCountView(showCheckbox, flag);
		
		if(inlineReportHelper != null){
			inlineReportHelper.onBulkActionModeChange(showCheckbox, this);
		}
	}

	/**
	 * This acts only on a visibility change, so repeated calls do not restart an animation.
	 */
	private void displayBulkSelectionCountView(boolean showCheckbox,boolean flag) {
		
		if(showCheckbox){

			if(bulkSelectionRecordsCountView.getVisibility() == View.GONE){
				
				setBulkSelectionRecordsCountInTextview();
				bulkSelectionRecordsCountView.setVisibility(View.VISIBLE);
				bulkSelectionRecordsCountView.bringToFront();
				
				// With no header actions and the record count hidden, the view slides up from
				// footer height over 225 ms. The footer menu then turns INVISIBLE, keeping its
				// space. Otherwise the view fades in from 0.4 alpha.
				if(zcReport.getHeaderMenuAction().getActions() != null && zcReport.getHeaderMenuAction().getActions().size() == 0 && 
						zcHtmlTag != null && !zcHtmlTag.isShowRecordsCount()){
					
					bulkSelectionRecordsCountView.setTranslationY(mactivity.getResources().getDimension(R.dimen.footer_height));
					ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(bulkSelectionRecordsCountView);
					
					viewPropertyAnimatorCompat.withEndAction(new Runnable(){

						@Override
						public void run() {
							footerMenuLayout.setVisibility(View.INVISIBLE);
							bulkSelectionRecordsCountView.bringToFront();
						}
						
					});
					viewPropertyAnimatorCompat.translationY(0);
					viewPropertyAnimatorCompat.setDuration(225);
					viewPropertyAnimatorCompat.start();
				} else {
					
					bulkSelectionRecordsCountView.setAlpha(0.4f);
					bulkSelectionRecordsCountView.animate().alphaBy(1).setDuration(225).start();
				}
			}
			
		} else {
			if(bulkSelectionRecordsCountView.getVisibility() == View.VISIBLE){
				
				 // A false flag hides the view at once, without animation.
				 if(!flag){
					 if(zcReport.getHeaderMenuAction().getActions() != null && zcReport.getHeaderMenuAction().getActions().size() == 0 && 
								zcHtmlTag != null && !zcHtmlTag.isShowRecordsCount()){
						 footerMenuLayout.setVisibility(View.GONE);
					 }
					 bulkSelectionRecordsCountView.setVisibility(View.GONE);
				 } else {
					 
					 if(zcReport.getHeaderMenuAction().getActions() != null && zcReport.getHeaderMenuAction().getActions().size() == 0 && 
								zcHtmlTag != null && !zcHtmlTag.isShowRecordsCount()){
						 footerMenuLayout.setVisibility(View.GONE);
						 
						 ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(bulkSelectionRecordsCountView);
						 
						 
						 viewPropertyAnimatorCompat.withEndAction(new Runnable(){

								@Override
								public void run() {
									bulkSelectionRecordsCountView.setVisibility(View.GONE);
								}
								
							});
							// Slides down by its own measured height before being hidden.
							viewPropertyAnimatorCompat.translationY(bulkSelectionRecordsCountView.getMeasuredHeight());
							viewPropertyAnimatorCompat.setDuration(225);
							viewPropertyAnimatorCompat.start();
							
					 } else {
						 ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(bulkSelectionRecordsCountView);
							viewPropertyAnimatorCompat.alpha(0.0f);
							viewPropertyAnimatorCompat.withEndAction(new Runnable(){
	
								@Override
								public void run() {
									bulkSelectionRecordsCountView.setVisibility(View.GONE);
								}
								
							});
							viewPropertyAnimatorCompat.setDuration(225);
							viewPropertyAnimatorCompat.start();
					 }
				 }
			}
		}
	}
	
	/**
	 * The count is not clamped. Only onBulkActionModeChange resets it.
	 */
	@Override
	public void updateRecordCountForBulkAction(boolean increment) {
		
		if(increment){
			selectedRecordsCount++;
		} else {
			selectedRecordsCount--;
		}
		
		setBulkSelectionRecordsCountInTextview();
	}
}
