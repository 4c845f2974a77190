package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"NewApi","ValidFragment"})
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker, 
View.OnClickListener, 
View.OnLongClickListener, RelatedViewDownloaderTask.BottomSummaryViewObserver {
	// This list is static and shared by every instance, so cancelling it affects image tasks
	// started by any detail fragment.
	private static List<ZCAsyncTask> imgFillingTaskList = new ArrayList<ZCAsyncTask>();
	private View v;
	private Intent intent;
	// -1 marks a position that has not been set.
	private int recordPosition = -1, groupPosition = -1, positionOfRecordInGroup = -1;
	private TableLayout table;
	private LinearLayout headerMenuLayoutParent;
	private LinearLayout footerMenuLayoutParent;
	private LinearLayout summarylayout,customlayout;
	float scale = 0;
	private ProximaNovaTextView page;
	private ZCReport zcReport = null;
	private boolean isTableView = false;
	private TableViewFragment tableFragment = null;
	private ZCReport zcReportToBeParsed;
	private int pagenumber;
	private ProximaNovaTextView lastTab, noFieldsTextView;
	private Toolbar mToolbar;
	private ZCBaseActivity mActivity;
	private Context context;
	private List<ZCRecordValue> zcRecValues;
	private HashMap<ZCField, String> hrefStrings = new HashMap<ZCField, String>();
	private boolean isBottomSummaryView = false;
	private ZCViewUtil.OnPostSummaryFileDownloadActionsHelper  onPostFileDownloadActionsHelper;
	private List<ViewGroup.LayoutParams> layoutOneParamsList;
	private OnGlobalLayoutChangeListener onGlobalLayoutChangeListener;
	private ZCFragment frag;
	private LinearLayout dataBlocksLinearLayout;
	private ZCRecord zcRecord = null;

	public static interface OnGlobalLayoutChangeListener {
		public void onGlobalLayoutChange(View rootView);
	}

	private class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}

	public RelativeLayout constructLayoutThree(List<ZCCell> zcCellValues, List<ZCRecordValue> zcRecValues2) {
		LayoutInflater vi = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View recordDetailScreen = vi.inflate(R.layout.recorditemlayout, null);
		RelativeLayout rl = (RelativeLayout) recordDetailScreen.findViewById(R.id.overallparentlayout);
		LinearLayout llForParent = (LinearLayout) recordDetailScreen.findViewById(R.id.parentlinLayout);
		android.widget.LinearLayout.LayoutParams parentLinParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
		{
			llForParent.setBackgroundResource(R.drawable.rnd_crnr_summarylay);
		}
		else
		{
			llForParent.setBackgroundResource(R.drawable.flat_crnr_summarylay);
		}
		
		// With no cells, the summary, table and custom layouts are hidden and only the no-fields
		// text shows. When there are cells, the loop hides that text again.
		if (zcCellValues.size() == 0) {
			summarylayout.setVisibility(View.GONE);
			table.setVisibility(View.GONE);
			customlayout.setVisibility(View.GONE);
			noFieldsTextView.setVisibility(View.VISIBLE);
		}
		// Each row holds two cells separated by a vertical divider
		for (int i = 0; i < zcCellValues.size(); i = i + 2) {
			noFieldsTextView.setVisibility(View.GONE);
			View conditionlayout = null;
			conditionlayout = vi.inflate(R.layout.recordsummarylayoutthreeparent, null);
			LinearLayout linHorizontalParent = (LinearLayout) conditionlayout;
			// Only rows that have another row below get a bottom border. With 5 cells the rows
			// start at 0, 2 and 4, and only the rows at 0 and 2 pass this check.
			if (i < zcCellValues.size() - 2) {
				linHorizontalParent.setBackgroundResource(R.drawable.bottomborderforsummary);
			}
			// The padding is scale pixels on each side, so a scale of 3.0 gives 3 px.
			linHorizontalParent.setPadding((int) (1 * scale), (int) (1 * scale), (int) (1 * scale), (int) (1 * scale));
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			int deviceWidth = display.getWidth();
			int marginDynamic = (int) 22.0f;
			deviceWidth = deviceWidth - ((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, marginDynamic, getResources()
					.getDisplayMetrics()));
			int devicewidth = display.getWidth();
			int deviceheight = display.getHeight();
			RelativeLayout.LayoutParams conditionParam = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int j = i; j < i + 2; j++) {
				View childlayout = null;
				childlayout = vi.inflate(R.layout.recordsummarylayoutthreechild, null);
				LinearLayout linHorizontal = (LinearLayout) childlayout;
				LinearLayout.LayoutParams linHorizontalParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams linHorizontalParams1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams linHorizontalParams2 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Every child has weight 1, so the children split the row equally.
				linHorizontalParams2.weight = (float) 1.0;
				// With an odd cell count the last row still gets an empty child with the same
				// weight, so its single cell keeps half the width instead of stretching across the
				// row.
				if (j < zcCellValues.size()) {
					constructFields(zcCellValues.get(j), linHorizontal, 3);
					linHorizontalParent.addView(childlayout, linHorizontalParams2);
					// The divider goes after the even-index cell only, so it sits between the two
					// cells of a pair.
					if (j % 2 == 0) {
						ViewGroup.LayoutParams paramsForVerticalLin = new ViewGroup.LayoutParams(1,
								ViewGroup.LayoutParams.MATCH_PARENT);
						LinearLayout linVertical = new LinearLayout(getContext());
						linVertical.setLayoutParams(paramsForVerticalLin);
						linVertical.setBackgroundColor(Color.parseColor("#C8C7CC"));
						linHorizontalParent.addView(linVertical);
					}
				} else {
					linHorizontalParent.addView(childlayout, linHorizontalParams2);
					break;
				}
			}
			llForParent.addView(conditionlayout, parentLinParams);
		}
		return rl;
	}

	public static void cancelAllImageFillingTask() {
		for (int i = 0; i < imgFillingTaskList.size(); i++) {
			imgFillingTaskList.get(i).cancel(true);
		}
		imgFillingTaskList.clear();
	}

	@Override
	public boolean onLongClick(View v) {
		zcReport = ZOHOCreator.getCurrentView();
		// If there is no long-press action, or the action is DO_NOTHING, nothing runs. The method
		// always returns false, so the long click is never reported as consumed.
		if (zcRecord.getOnLongPressRecordActionInSummary() != null && zcRecord.getOnLongPressRecordActionInSummary().getRecordActionType() != ZCRecordActionType.DO_NOTHING) {
			if (zcRecord.getOnLongPressRecordActionInSummary().getRecordActionType() == ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION) {
				// Only the first action of the long-press action is executed.
				if (frag != null && frag instanceof DetailViewListFragment) {
					((DetailViewListFragment) frag).executeAction((ZCAction) zcRecord.getOnLongPressRecordActionInSummary().getActions().get(0));
				}
			} else {
				ZCViewUtil.setMoreActionsDialog(mActivity, null, zcRecord.getOnLongPressRecordActionInSummary(), 0,
						recordPosition, groupPosition, positionOfRecordInGroup, null, zcReport, false);
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int deviceWidth = display.getWidth();
		// In landscape table view, the menus are sized to the table's header width instead of the
		// display width, and the summary columns are re-weighted.
		if (isTableView && tableFragment != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			deviceWidth = tableFragment.getHeaderLayoutWidthForBottomSheet();
			updateSummaryLayoutSize();
		}
		if (zcReport == null) {
			zcReport = ZOHOCreator.getCurrentView();
		}
		Boolean isTabLayout = false;

		// Layout type 1 counts as a tab layout only outside table view.
		if (ZCTheme.getLayoutType() == 1 && !isTableView) {
			isTabLayout = true;
		}

		if (v != null) {
			LinearLayout headerMenuLLayoutParent = v.findViewById(R.id.layout_three_button);
			ZCViewUtil.updateMenuLayout(headerMenuLLayoutParent, zcRecord.getHeaderMenuActionInSummary(), mActivity,
					this, null, zcReport, deviceWidth, recordPosition, groupPosition, positionOfRecordInGroup, isTabLayout);


			LinearLayout footerMenuLLayoutParent = v
					.findViewById(R.id.footer_layout_three_button);
			ZCViewUtil.updateMenuLayout(footerMenuLLayoutParent, zcRecord.getFooterMenuActionInSummary(), mActivity, this,
					null, zcReport, deviceWidth, recordPosition, groupPosition, positionOfRecordInGroup, isTabLayout);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// When the app's configuration differs from the system's, the system configuration is
		// reapplied through the same path as a real change.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)) {
			Configuration conf = Resources.getSystem().getConfiguration();
			onConfigurationChanged(conf);
		}
		// The current view is global, so it is pointed back at this fragment's report whenever the
		// fragment becomes visible.
		if (zcReport != null) {
			ZOHOCreator.setCurrentView(zcReport);
		}
	}

	@Override
	public void reloadComponent() {
	}

	@Override
	public int getProgressBarId() {
		return 0;
	}

	@Override
	public void setProgressBarId(int progressBarId) {
	}

	@Override
	public int getReloadPageId() {
		return 0;
	}

	@Override
	public boolean getShowCrouton() {
		return false;
	}

	@Override
	public boolean isBottomSummaryView() {
		return this.isBottomSummaryView;
	}

	@Override
	public void onNewTableColumnAdded(int index, ViewGroup.LayoutParams params) {
		if (layoutOneParamsList == null) {
			layoutOneParamsList = new ArrayList<ViewGroup.LayoutParams>();
		}
		layoutOneParamsList.add(params);
	}

	private void stripUnderlines(TextView textView) {
		// The text is copied into a SpannableString, and each URLSpan is swapped for one without
		// underline over the same start and end.
		Spannable s = new SpannableString(textView.getText());
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
		}
		textView.setText(s);
	}

	// Gives even columns twice the weight of odd columns
	public void updateSummaryLayoutSize() {
		if (layoutOneParamsList != null) {
			for (int i = 0; i < layoutOneParamsList.size(); i++) {
				// Each entry must be a TableRow.LayoutParams, or this cast throws.
				TableRow.LayoutParams params = (TableRow.LayoutParams) layoutOneParamsList.get(i);
				// Width 0 lets the weights decide the size. With four columns weighted 2,1,2,1,
				// each even column gets 1/3 of the row and each odd column gets 1/6.
				params.width = 0;
				if (i % 2 == 0) {
					params.weight = 2;
				} else {
					params.weight = 1;
				}
			}
			// The list is dropped after use, so each collected column is re-weighted once. Columns
			// added later start a new list.
			layoutOneParamsList = null;
		}
	}

	public void setPageNo(ZCReport zcReport, int pagenumber) {
		this.pagenumber = pagenumber;
		this.zcReport = zcReport;
		// && binds before ||, so this reads as (report non-null, fragment added and page numbers
		// enabled) or not the box app.
		if (zcReport != null && this.isAdded() && zcReport.isPageNumberEnabled() || !MobileUtil.isZohoBoxApp(mActivity)) {
			if (isTableView) {
				// The text is the page number, the "of" label, then the record count, e.g. 3, the
				// label, 20.
				page.setText(this.pagenumber + " " + context.getResources().getString(R.string.recordsummary_label_of) + " " + ZCViewUtil.getRecords(zcReport).size());
			}

		}
	}

	public void loadUrl(final String urlString) throws ZCException {
		// Opening the URL is posted to the UI thread, so callers on other threads can use this
		// method.
		mActivity.runOnUiThread(() -> MobileUtil.openUrl(urlString, mActivity, frag,
				null, "", "", 27, null));

	}

	// Replaces the theme colour with the link colour so links stay visible
	public int getLinkColor(int cellBackGroundColor) {
		if (cellBackGroundColor == getResources().getColor(R.color.theme_color_two)) {
			return getResources().getColor(R.color.material_text_link_color);
		}
		return cellBackGroundColor;
	}


	@Override
	public void onDestroyView() {
		// Bitmaps are released while v still points at the view tree, before it is cleared below.
		releaseAllBitmaps(v);
		// This cancels every task in the shared static list, not only this fragment's tasks.
		cancelAllImageFillingTask();

		zcRecValues = null;
		v = null;
		table = null;
		headerMenuLayoutParent = null;
		footerMenuLayoutParent = null;
		mToolbar = null;
		page = null;
		summarylayout = null;
		customlayout = null;
		noFieldsTextView = null;
		lastTab = null;
		intent = null;
		dataBlocksLinearLayout = null;
		layoutOneParamsList = null;
		zcReportToBeParsed = null;
		hrefStrings.clear();

		// Sprite downloads still tied to this fragment are cancelled through the owning list
		// fragment.
		if (frag != null && frag instanceof DetailViewListFragment) {
			MCSpriteImageDownloader mcSpriteImgDownloader = ((DetailViewListFragment) frag).getMCSpriteImageDownloader();
			if (mcSpriteImgDownloader != null) {
				mcSpriteImgDownloader.cancelDestroyedObjTask(DetailViewFragment.this);
			}
		}
		super.onDestroyView();
	}

	public static void releaseAllBitmaps(View view) {
		if (view != null) {
			// The walk recurses through every group, and every view, groups included, has its
			// background cleared.
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					releaseAllBitmaps(((ViewGroup) view).getChildAt(i));
				} else if (view instanceof ImageView) {
				ImageView imgView = (ImageView) view;
				MCImageDownloaderTask downloaderTask = MobileUtil.getBitmapWorkerTask(imgView);
				// A pending task is cancelled only if it has not finished and its background work
				// has not started. The bitmap is cleared either way.
				if (downloaderTask != null && downloaderTask.getStatus() != AsyncTask.Status.FINISHED && !(downloaderTask.isDoInBackStarted())) {
					downloaderTask.cancel(true);
				}
				imgView.setImageBitmap(null);
			}
			view.setBackgroundResource(0);
		}
	}

	public ZCFragment getContainerFragment() {
		return frag;
	}

	public void setOnGlobalLayoutChangeListener(OnGlobalLayoutChangeListener listener) {
		this.onGlobalLayoutChangeListener = listener;
	}

	public ZCViewUtil.OnPostSummaryFileDownloadActionsHelper getOnPostFileDownloadActionsHelper() {
		return onPostFileDownloadActionsHelper;
	}

	// Maps a cell alignment code to an Android gravity
	public static int getGravity(int alignment) {
		if (alignment == 9) {
			return Gravity.LEFT;
		}
		if (alignment == 11) {
			return Gravity.RIGHT;
		}
		if (alignment == 10) {
			return Gravity.TOP;
		}
		if (alignment == 12) {
			return Gravity.BOTTOM;
		}
		if (alignment == 14) {
			return Gravity.CENTER_HORIZONTAL;
		}
		if (alignment == 15) {
			return Gravity.CENTER_VERTICAL;
		}
		// Any other code, including 13, falls back to LEFT.
		return Gravity.LEFT;
	}
}
