package com.zoho.creator.a;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;

public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {
	View overFlowView;
	private SwipeMenuListView lstView = null;
	private ZCReport zcReport = null;
	private List<ZCRecord> zcRecords = null;
	private int recordPosition = -1;
	private BaseAdapter viewAdap = null;
	public ZOHOUser zohoUser = null;
	private int grpPosition = -1;
	private ZCBaseActivity mactivity;
	private boolean menuEnableState = false;
	private ProximaNovaTextView bulkSelectionRecordsCountView;
	private int selectedRecordsCount = 0;
	private Intent permissionRequestPendingIntent = null;
	private int individualFlowRecordsCount;

	private void setBulkSelectionRecordsCountInTextview() {
		if (bulkSelectionRecordsCountView != null) {
			// A count of zero or below shows the "no records" text; exactly 1 uses the singular
			// label.
			if (selectedRecordsCount <= 0) {
				bulkSelectionRecordsCountView
						.setText(getString(R.string.recordlisting_bulkselection_norecords));
			} else if (selectedRecordsCount == 1) {
				bulkSelectionRecordsCountView
						.setText("1 "+ getString(R.string.recordlisting_bulkselection_recordselected));
			} else {
				bulkSelectionRecordsCountView
						.setText(selectedRecordsCount
								+ " "
								+ getString(R.string.recordlisting_bulkselection_recordsselected));
			}
		}
	}
	private void replaceFragmentForTableView(){
		FragmentManager fm = mactivity.getSupportFragmentManager();
		Fragment mFragment = new TableViewFragment();
		Bundle fragmentArgs = new Bundle();
		// Passes IS_VIEW_ALREADY_FETCHED as true to the table view fragment that replaces this
		// one.
		fragmentArgs.putBoolean("IS_VIEW_ALREADY_FETCHED", true);
		mFragment.setArguments(fragmentArgs);
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_place, mFragment);
		// Commits synchronously and does not throw if the activity state has already been saved.
		fragmentTransaction.commitNowAllowingStateLoss();
	}

	@Override
	protected boolean getMenuEnableState() {
		return menuEnableState;
		
	}
	@Override
	protected void handleMenuSelection(ZCAction action) {
		// recordPosition and grpPosition start at -1 and are passed through unchanged if no record
		// has been chosen.
		ZCViewUtil.executeAction(mactivity, this, action, recordPosition, grpPosition, -1, lstView, zcReport, true, this);

	}
	
	@Override
	protected void executeBulkAction(ZCAction action) {
		actionMenuClickOperations(action);
	}
	
	public View getViewToBeFrontForPrint() {
		return lstView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		 // If grantResults is empty the loop never runs, so this stays true.
		 boolean allPermissionsAreGranted = true;
		    for (int i : grantResults) {
				if (i != PackageManager.PERMISSION_GRANTED) {
					allPermissionsAreGranted = false;
					break;
				}
			}
		    
		    switch (requestCode) {
		// Rebuilds the overflow menu items for overFlowView only when every requested permission
		// was granted.
		case 212:
			if(allPermissionsAreGranted){
				constructLayoutForMenuScrollViewItem(overFlowView);
			}
			break;
		// Code 3000 is the request code passed to checkAppPermission from the save-offline dialog.
		// On grant, this repeats the dialog's start steps using the intent stored in
		// permissionRequestPendingIntent.
		case 3000:
			if(allPermissionsAreGranted){
				CreatorJAnalyticsUtil.addEvent("Offline - Report", "Save Offline Performed");
				MobileUtil.setUserObject("ZCVIEW", zcReport);
				mactivity.startService(permissionRequestPendingIntent);
			}
		break;
		}
	}
	
	
	private static AlertDialog getAlertDialogForSaveOffline(final AppCompatActivity mactivity,final ListReportFragment viewFragment,final ZCReport zcReport, final int totalRecordsCountForDownload ){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mactivity);
		String positiveButtonLabel = mactivity.getResources().getString(R.string.downloadsoffline_label_saveoffline);
		String downloadOfflineMessage;
		// Exactly one record uses the singular message; every other count, including zero, uses
		// the plural one.
		if(totalRecordsCountForDownload==1){
			downloadOfflineMessage = mactivity.getResources().getString(R.string.downloadsoffline_message_saveofflineactiondialog,totalRecordsCountForDownload+"");
		} else{
			downloadOfflineMessage = mactivity.getResources().getString(R.string.downloadsoffline_message_saveofflineactionmorethanonerecorddialog,totalRecordsCountForDownload+"");
		}
		boolean areImageFilepresentInTheForm = false;
		boolean areStandardFilePresentInTheForm = false;
		final CharSequence[] includeMediaFilesOption = new CharSequence[1];
		// A one-element array lets the anonymous listeners write and read the checkbox state. It
		// stays false when no checkbox is shown, so media is then never requested.
		boolean[] checkedItemsList = new boolean[] { false };
		// The scan stops early once both an image-like column (image or signature) and a
		// file-upload column have been seen.
		for(ZCColumn column : zcReport.getColumns()){
			if(areImageFilepresentInTheForm==true && areStandardFilePresentInTheForm == true){
				break;
			} else if(column.getType().equals(ZCFieldType.IMAGE) || column.getType().equals(ZCFieldType.SIGNATURE)){
				if(areStandardFilePresentInTheForm==false){
					areImageFilepresentInTheForm = true;
				} else{
					areImageFilepresentInTheForm = true;
				}
			} else if(column.getType().equals(ZCFieldType.FILE_UPLOAD)){
				if(areImageFilepresentInTheForm==false){
					areStandardFilePresentInTheForm = true;
				} else{
					areStandardFilePresentInTheForm = true;
				}
			}
		}
		// When storing images in device storage is turned off, both flags are cleared. This hides
		// the media checkbox.
		if(!StorageUtil.isStoreImageInDeviceStorageOptionEnabed(mactivity)){
			areImageFilepresentInTheForm = false;
			areStandardFilePresentInTheForm = false;
		}
		if(areStandardFilePresentInTheForm==true && areImageFilepresentInTheForm == true){
			includeMediaFilesOption[0] = mactivity.getResources().getString(R.string.offline_report_files_download_include_images_files);;
		} else if(areStandardFilePresentInTheForm == true){
			includeMediaFilesOption[0] = mactivity.getResources().getString(R.string.offline_report_files_download_include_files);
		} else if(areImageFilepresentInTheForm == true){
			includeMediaFilesOption[0] = mactivity.getResources().getString(R.string.offline_report_files_download_include_images);
		}
		final float scale = mactivity.getResources().getDisplayMetrics().density;
		LinearLayout ll = new LinearLayout(mactivity);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels: at density 2.0 this gives 40 px left and right and 20 px top and
		// bottom.
		int sixteen_dpi = (int) (20 * scale);
		int tenpi = (int) (10 * scale);
		ll.setPadding(sixteen_dpi, tenpi, sixteen_dpi, tenpi);
		TextView downloadOfflineMessageTextView = new TextView(mactivity, null);
		downloadOfflineMessageTextView.setTextSize(16);
		downloadOfflineMessageTextView.setTextColor(mactivity.getResources().getColor(R.color.eightyseven_percent_black));		
		downloadOfflineMessageTextView.setText(downloadOfflineMessage);
		ll.addView(downloadOfflineMessageTextView);
		final CheckBox includeMediaFilesOptionCheckBox;
		if(areStandardFilePresentInTheForm == true || areImageFilepresentInTheForm == true){
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
				includeMediaFilesOptionCheckBox = new CheckBox(new ContextThemeWrapper(mactivity,R.style.ChoiceButtonStyle));
			} else{
				includeMediaFilesOptionCheckBox = new CheckBox(mactivity);
			}
			includeMediaFilesOptionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checkedItemsList[0] = isChecked;
				}
			});
			includeMediaFilesOptionCheckBox.setText(includeMediaFilesOption[0]);
			ll.addView(includeMediaFilesOptionCheckBox);
		}
		alertDialog.setView(ll);
		alertDialog.setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				final boolean isDownloadMediaFiles = checkedItemsList[0];
				Intent storeRecordsInDBIntent = new Intent(mactivity, StoreRecordsInDBService.class);
				storeRecordsInDBIntent.putExtra("COMP_LINK_NAME", zcReport.getComponentLinkName());
				storeRecordsInDBIntent.putExtra("APP_LINK_NAME", zcReport.getAppLinkName());
				storeRecordsInDBIntent.putExtra("APP_OWNER", zcReport.getAppOwner());
				storeRecordsInDBIntent.putExtra("TOTAL_RECORDS_COUNT", totalRecordsCountForDownload+"");
				storeRecordsInDBIntent.putExtra("IS_DOWNLOAD_MEDIA_FILES", isDownloadMediaFiles);
				// The intent is stored before the permission check so that
				// onRequestPermissionsResult can start the service once the grant arrives.
				viewFragment.permissionRequestPendingIntent = storeRecordsInDBIntent;
				if (isDownloadMediaFiles) {
					if (!AppPermissionsUtil
							.checkAppPermission(
									mactivity,
									viewFragment,
									103,
									3000,
									true)) {
						// Permission is not yet held, so the dialog closes without starting the
						// service. The start is deferred to the 3000 branch of
						// onRequestPermissionsResult.
						dialog.dismiss();
						return;
					}
				}
				CreatorJAnalyticsUtil.addEvent("Offline - Report",
						"Save Offline Performed");
				MobileUtil.setUserObject("ZCVIEW", zcReport);
				mactivity.startService(storeRecordsInDBIntent);
				dialog.dismiss();
			}
		});
		alertDialog.setNegativeButton(mactivity.getString(R.string.ui_label_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog dialogBox = alertDialog.show();
		// Button colours are themed only when a current application is set.
		if(ZOHOCreator.getCurrentApplication()!=null){
			Button positiveButton = dialogBox.getButton(AlertDialog.BUTTON_POSITIVE);
			positiveButton.setTextColor(MobileUtil.getThemeColor(mactivity));
			Button negativeButton = dialogBox.getButton(AlertDialog.BUTTON_NEGATIVE);
			negativeButton.setTextColor(MobileUtil.getThemeColor(mactivity));
		}
		MobileUtil.customizeTextInAlertDialog(dialogBox, mactivity);
		// Taps outside the dialog do not close it; only the two buttons do.
		dialogBox.setCanceledOnTouchOutside(false);
		return dialogBox;
	}
	
	
	private void refreshListForInlineView(List<ZCRecord> refreshedRecords){
		
		// Only inline, ungrouped reports are refreshed here; otherwise the call does nothing.
		if (isInlineView && zcReport.isGrouped() == false) {
			if (refreshedRecords == null) {
				refreshedRecords = new ArrayList<ZCRecord>(zcRecords);
			}else{  
				refreshedRecords.clear();
				refreshedRecords.addAll(zcRecords);
			}
			// Shows at most individualFlowRecordsCount records. For example, with 25 records and a
			// count of 10, only the first 10 are kept. subList returns a view backed by
			// refreshedRecords, not a copy.
			if (individualFlowRecordsCount < zcRecords.size()) {
				refreshedRecords = refreshedRecords.subList(0, individualFlowRecordsCount);
			}
			if(this.viewAdap != null){
				if (viewAdap instanceof MCRecordListAdapter) {
					((MCRecordListAdapter)viewAdap).setRecords(refreshedRecords);
				}
			}
			
			((MCRecordListAdapter)viewAdap).setRecords(refreshedRecords);
			viewAdap.notifyDataSetChanged();
		}
	
	}

	private void handleCustomActionResponse(final ZCActionResult zcResponse) {
		if (zcResponse == null) {
			return;
		}
		String alertMessage = zcResponse.getSuccessMessage();
		final boolean infomessagePresent = MobileUtil.isInfoValuesArePresent(zcResponse);

		// With a success message, the follow-up steps wait until the neutral button is tapped. The
		// dialog cannot be cancelled, so that tap is the only way forward.
		if (!TextUtils.isEmpty(alertMessage)) {
			AlertDialog alertDialog = MobileUtil.showAlertDialog(mactivity, alertMessage, "");
			alertDialog.setCancelable(false);
			MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					// Info values take precedence; the post-action steps then run from the
					// info-value click handlers instead.
					if (infomessagePresent) {
						showInfoValues(zcResponse);
					} else {
						ZCViewUtil.performActionsAfterCustomAction(zcResponse, zohoUser, mactivity, ListReportFragment.this);
					}
				}
			});
		} else {
			if (infomessagePresent) {
				showInfoValues(zcResponse);
			} else {
				ZCViewUtil.performActionsAfterCustomAction(zcResponse, zohoUser, mactivity, ListReportFragment.this);
			}
		}
	}

	public interface InlineReportHelper{
		public void addZCViewInterface(ZCViewInterface view);
		public void onBulkActionModeChange(boolean isInBulkAction, ZCViewInterface view);
		public void setCurrentZCViewInteface(ZCViewInterface view);
	}
	
	private void showInfoValues(final ZCActionResult zcResponse) {
		if (zcResponse == null) {
			return;
		}
		// Each info value gets its own click listener, and each one runs the post-action steps.
		// With n values these steps can run up to n times.
		for (int z = 0; z < zcResponse.getInfoValues().size(); z++) {
			MobileUtil.handleInfoValues(mactivity, (String) zcResponse.getInfoValues().get(z), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ZCViewUtil.performActionsAfterCustomAction(zcResponse, zohoUser, mactivity, ListReportFragment.this);
				}
			});
		}


	}

	@Override
	public Fragment getFragment() {
		return this;
	}
	
	@Override
	public boolean getShowCrouton() {
		// Always false; setShowCrouton ignores its argument.
		return false;
	}
	@Override
	public void setShowCrouton(boolean bool) {
		
	}

}
