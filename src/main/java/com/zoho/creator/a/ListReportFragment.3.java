package com.zoho.creator.a;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCReport;
import java.util.ArrayList;
import java.util.List;

public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {
	
	private ZCBaseActivity mactivity;

	float scale;

	private SwipeMenuListView lstView = null;
	private ZCReport zcReport = null;

	private int recordPosition = -1;

	private ZCAsyncTask viewTask = null;
	private AlertDialog dialog = null;
	private ZCAction action;
	private int grpPosition = -1;
	private PopupWindow popup = null;

	private void constructLayoutForMenuScrollViewItem(View view) {
		if(MobileUtil.getLoaderType()!=1000){
	        PopupWindow popup = new PopupWindow(mactivity);
			View layout = mactivity.getLayoutInflater().
			inflate(R.layout.action_more_popup, null);
			ListView listView = (ListView) layout.findViewById(R.id.action_more_popup_window);
			ProximaNovaTextView tx = (ProximaNovaTextView) layout.findViewById(R.id.action_more_titleView);
			tx.setIsFixedFontSize(true);
			tx.setVisibility(View.GONE);

			List<String> actionLabelList = new ArrayList<String>();
			List<ZCAction> tempActionListObj = new ArrayList<ZCAction>();
			final List<ZCAction>exportActionList = new ArrayList<ZCAction>();
			exportActionList.add(new ZCAction(ZCActionType.EXPORT_WHOLE_REPORT, mactivity.getResources().getString(R.string.recordlisting_action_export_label_exportallrecords), "78900000000107"));
			exportActionList.add(new ZCAction(ZCActionType.EXPORT_SELECTED_RECORD, mactivity.getResources().getString(R.string.recordlisting_action_export_label_exportselectedrecords), "78900000000108"));
			final ZCRecordAction exportNavigationMenuAction=new ZCRecordAction(exportActionList);

			// Labels and actions are added in the same order, so a clicked row position indexes
			// the matching export action.
			for(int i=0;i<exportNavigationMenuAction.getActions().size();i++)
			{
				actionLabelList.add(exportNavigationMenuAction.getActions().get(i).getActionDisplayName());
				tempActionListObj.add(exportNavigationMenuAction.getActions().get(i));
			}
			MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(mactivity, actionLabelList, true, zcReport, tempActionListObj);
			
			listView.setDivider(null);
			
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ZCViewUtil.executeAction(mactivity,ListReportFragment.this , exportNavigationMenuAction.getActions().get(position), -1, -1, -1, lstView, zcReport, true,ListReportFragment.this);
					// Closes the popup built in this call, which the listener captured.
					popup.dismiss();
				}
			});

			// In both orientations the width is half the display's shorter side, e.g. 540 on a
			// 1080x2340 display.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int currentScreenWidth1 = mactivity.getWindowManager().getDefaultDisplay().getHeight();
				popup.setWidth(currentScreenWidth1 / 2);
			}
			else {
				int currentScreenWidth1 = mactivity.getWindowManager().getDefaultDisplay().getWidth();
				popup.setWidth(currentScreenWidth1 / 2);
			}

			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			popup.setContentView(layout);
			popup.setAnimationStyle(R.style.popup_overflow_animation);
			// setElevation exists only from Lollipop on, so older devices get a plain background
			// with no shadow.
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
				popup.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_single_line_edittext_round_corner));
				popup.setElevation(MobileUtil.dp2px(7, getContext()));
			}else{
				popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_view_bg));
			}
			int xOff = (int) (4.0f * scale);
			int[] location = new int[2];
			view.getLocationInWindow(location);
			// Drops the popup just left of the screen's horizontal middle and just below the top
			// of the anchor view; with scale 2.0, xOff is 8 px for both offsets.
			popup.showAtLocation(view, Gravity.NO_GRAVITY, mactivity.getWindowManager().getDefaultDisplay().getWidth() / 2 - xOff, location[1] + xOff);
		}
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu taps are ignored until the report task has finished, but true is still returned, so
		// the item counts as handled.
		if (viewTask.getStatus() == AsyncTask.Status.FINISHED) {
			if (item.getItemId() == android.R.id.home) {
				mactivity.onBackPressed();
			}
			else if(item.getItemId()!=R.id.action_overflow_formlisting){
				ZCRecordAction navexportNavMenuAction=null;
				if (zcReport.getNavigationMenuAction() != null) {
					navexportNavMenuAction = zcReport.getNavigationMenuAction();
				}

				if (navexportNavMenuAction != null) {
					// when the first action is not revealed, menu order is offset by one
					ZCAction selectedAction;
					if (navexportNavMenuAction.isRevealFirstAction()) {
						// The item's order is used as an index into the navigation actions, so
						// menu items must be added in action order.
						selectedAction = navexportNavMenuAction.getActions().get(item.getOrder());
					}
					else {
						selectedAction = navexportNavMenuAction.getActions().get(item.getOrder() - 1);
					}

					ZCViewUtil.executeAction(mactivity,ListReportFragment.this, selectedAction,
							recordPosition, grpPosition, -1, lstView, zcReport,true,ListReportFragment.this);
				}
			}


		}
		return true;
	}

	public void showActionProgressBar(String msg) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(),
				R.style.ZohoCreatorTheme);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_action_loader, null);
		builder.setView(view);
		// Replaces any dialog reference kept from an earlier call.
		dialog = builder.create();
		// The dialog's views exist only after show(), so the lookups below must stay after this
		// call.
		dialog.show();

		TextView textView = (TextView) dialog.findViewById(R.id.textViewLoadingProgressBar);
		textView.setText(msg);
		RelativeLayout rLayout = (RelativeLayout) dialog.findViewById(R.id.relLayoutActionLoader);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starts from the window's current attributes so only the size changes, taken from the
		// loader layout's root.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = rLayout
				.getLayoutParams().width;
		lp.height = rLayout
				.getLayoutParams().height;
		dialog.getWindow().setAttributes(lp);

		// Back dismisses the loader, but a touch outside does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

}
