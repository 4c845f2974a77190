/*
 * Fragment form of the search-history detail screen, built to sit inside a host that supplies the
 * title bar and the apply and cancel buttons. onCreateView decides which history entry to show,
 * preferring one passed through setSelectedHistory over the host's intent. It also picks the
 * report from the host helper, falling back to the framework's current view. It then inflates the
 * activity's layout with its toolbar hidden and builds the table. Unlike the activity, each value
 * cell can hold several condition lines taken from a sub-column filter block. The positive button
 * writes the entry into the report and saves the history, while applySearchHistory returns
 * RESULT_OK to the host activity.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.HashMap;

public class SearchHistoryDetailFragment extends Fragment implements ReportActionsFragmentHelper.TitleBarListener{

    private float activityFontScale = 1;
    /**
     * Host callbacks for the title bar and the current report, set through
     * setReportActionsFragmentHelper or taken from the host activity.
     */
    private ReportActionsHelper mReportActionsHelper;
    /**
     * Report that onPositiveBtnPressed and applySearchHistory write the selected entry into.
     */
    private ZCReport zcReport = null;
    private View fragmentView;
    private Activity mActivity;
    private HashMap<String, String> selectedHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity=getActivity();
        // A map given through setSelectedHistory wins; the intent extra is read only when none was
        // set.
        if (selectedHistory==null && mActivity.getIntent().hasExtra("selectedHistory")){
            selectedHistory= (HashMap<String, String>) mActivity.getIntent().getSerializableExtra("selectedHistory");
        }
        // A helper set through the setter wins; otherwise the host activity is used when it
        // implements ReportActionsHelper.
        if(mReportActionsHelper==null && mActivity instanceof  ReportActionsHelper){
            mReportActionsHelper=(ReportActionsHelper)mActivity;
        }
        // Returns no view only when the restart check fires and no history entry is available;
        // with an entry present, building continues.
        if(MobileUtil.startAppFromSplashIfAppKilled(mActivity)&& selectedHistory==null) {
            return null;
        }
        // Uses the report the host holds when there is one, otherwise the framework's current
        // view.
        if (mReportActionsHelper!=null && mReportActionsHelper.getZCView()!=null){
            zcReport= mReportActionsHelper.getZCView();
        }else{
            zcReport= ZOHOCreator.getCurrentView();
        }
        activityFontScale = Settings.System.getFloat(mActivity.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);

         fragmentView=inflater.inflate(R.layout.activity_search_history,container,false);
         // Hides the layout's own toolbar; the host's title bar, set up in updateTitleBar, stands
         // in for it.
         fragmentView.findViewById(R.id.toolBar).setVisibility(View.GONE);
         // Giving the root a click listener makes it clickable, so taps on empty space are
         // consumed here and do not reach views behind the fragment.
         fragmentView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

             }
         });
       updateTitleBar();
        setAdapterForDownloads();
        return fragmentView;
    }

    public void setSelectedHistory(HashMap<String, String> selectedHistory) {
        this.selectedHistory = selectedHistory;
    }

    /**
     * Same row layout as the activity, except that the value column is a vertical list of
     * condition lines, taken from the plain value and from any sub-column filter block.
     */
    private void setAdapterForDownloads() {
         final TableLayout searchHistoryTableLayout = fragmentView.findViewById(R.id.tablelayoutSearchHistory);

         final float scale = getResources().getDisplayMetrics().density;

         Resources res = getResources();
         Drawable topLeftDrawable = res.getDrawable(R.drawable.rnd_cornr_tlft_history);
         Drawable topRightDrawable = res.getDrawable(R.drawable.rnd_cornr_trgt);
         Drawable bottomLeftDrawable = res.getDrawable(R.drawable.rnd_cornr_blft_history);
         Drawable bottomRightDrawable = res.getDrawable(R.drawable.rnd_cornr_brgt);
         Drawable singleLeftDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_lft_history);
         Drawable singleRightDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_rgt);
         Drawable middleLeftDrawable = res.getDrawable(R.drawable.reg_lft_history);

         HashMap<String, String> linkedHashMap = selectedHistory;

         String searchCriteria = linkedHashMap.get("SEARCH_CRITERIA");
         if(searchCriteria!=null && !searchCriteria.isEmpty()) {
             String[] splitSearchCriteria = searchCriteria.split("\n");

             searchHistoryTableLayout.setBackgroundResource(R.drawable.bg_single_line_edittext_round_corner);
             MobileUtil.setElevation(2, searchHistoryTableLayout, mActivity);

             float fullWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth() - ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale * 2;
             float width1 = 2 * fullWidth / 5;
             // The cast comes first, so the right column is computed in integer math. For example,
             // 1000.5 gives 600 while width1 gives 400.2.
             float width2 = (int) fullWidth * 3 / 5;
             TableRow.LayoutParams firstColumnParams = new TableRow.LayoutParams((int) width1, ViewGroup.LayoutParams.MATCH_PARENT);
             TableRow.LayoutParams secondColumnParams = new TableRow.LayoutParams((int) width2, ViewGroup.LayoutParams.MATCH_PARENT);
             for (int i = 0; i < splitSearchCriteria.length; i++) {

                 TableRow tableRow = null;

                 // Limit 2 splits only at the first tab, so "Status\tis\tOpen" gives the label
                 // "Status" and the value "is\tOpen".
                 String[] splitSingleSearchCriteria = splitSearchCriteria[i].split("\t", 2);
                 String column1 = splitSingleSearchCriteria[0];
                 String column2 = splitSingleSearchCriteria.length > 1 ? splitSingleSearchCriteria[1] : "";

                 // Filter query
                 String filterString = null;
                 // Everything from the opening sub-columns tag onward is kept apart, so
                 // "Open<zc_subcolumns>..." leaves "Open" as the plain value before quote and
                 // comma cleanup.
                 int index = column2.indexOf("<zc_subcolumns>");
                 if (index != -1) {
                     filterString = column2.substring(index);
                     column2 = column2.substring(0, index);
                 }

                 column2 = column2.replace("\"", "");
                 column2 = column2.replace(",", ", ");
                 column2 = column2.replace("@zohocomma@", ", ");

                 LinearLayout subquery_layout = new LinearLayout(mActivity);
                 subquery_layout.setOrientation(LinearLayout.VERTICAL);

                 // The plain condition line is added only when the value is not blank after
                 // trimming.
                 if (!TextUtils.isEmpty(column2.trim())) {
                     TextView subquery = getConditionTextView();
                     subquery.setText(column2);
                     subquery_layout.addView(subquery);
                 }
                 if (!TextUtils.isEmpty(filterString)) {
                     SpannableStringBuilder nameAndOperator = new SpannableStringBuilder();
                     // Each closing "</zc_subcolumn>" becomes a line break and the outer tags are
                     // removed once, leaving one sub-condition per line.
                     filterString = filterString.replaceAll("</zc_subcolumn>", "\n");
                     filterString = filterString.replaceFirst("<zc_subcolumns>", "");

                     filterString = filterString.replaceFirst("</zc_subcolumns>", "");
                     String[] subquery_strings = filterString.split("\n");

                     for (int index1 = 0; index1 < subquery_strings.length; index1++) {

                         // The builder is reused, so it is emptied before each sub-condition is
                         // assembled.
                         nameAndOperator.clear();

                         // Field name and Operators row
                         String subquery_string = subquery_strings[index1];
                         String[] subquery_strings_array = subquery_string.split("\t", 2);
                         // Lines with no tab are skipped. Otherwise the part before the tab is the
                         // field name and the rest is the operator and value.
                         if (subquery_strings_array.length >= 2) {
                             nameAndOperator.append(subquery_strings_array[0]);
                             nameAndOperator.length();
                             nameAndOperator.append(" ");
                             String value = subquery_strings_array[1];
                             value = value.replace("\"", "");
                             value = value.replace(",", ", ");
                             value = value.replace("@zohocomma@", ", ");
                             // Lower-cases the first character so it reads as one phrase. For
                             // example, "Qty" with "Equals \"a,b\"" shows as "Qty equals a, b". A
                             // one-character value is left as is.
                             if (value.length() > 1) {
                                 value = Character.toLowerCase((value.charAt(0))) + value.substring(1);
                             }
                             nameAndOperator.append(value);
                             TextView query = getConditionTextView();
                             query.setText(nameAndOperator);
                             // Adds a 3 dp gap above every condition except the first one in the
                             // cell; the cast holds because getConditionTextView sets LinearLayout
                             // params.
                             if (subquery_layout.getChildCount() > 0)
                                 ((LinearLayout.LayoutParams) query.getLayoutParams()).topMargin = MobileUtil.dp2px(3, mActivity);
                             subquery_layout.addView(query);
                         }
                     }
                 }

                 tableRow = new TableRow(mActivity);
                 final ProximaNovaTextView query_header = new ProximaNovaTextView(mActivity, null);

                 query_header.setLayoutParams(firstColumnParams);
                 subquery_layout.setLayoutParams(secondColumnParams);

                 // Corner scheme matches the activity: single, top, bottom, and for middle rows
                 // only the left cell gets a background.
                 if (splitSearchCriteria.length == 1) {
                     query_header.setBackgroundDrawable(singleLeftDrawable);
                     subquery_layout.setBackgroundDrawable(singleRightDrawable);
                 } else {
                     if (i == 0) {
                         query_header.setBackgroundDrawable(topLeftDrawable);
                         subquery_layout.setBackgroundDrawable(topRightDrawable);
                     } else if (i == splitSearchCriteria.length - 1) {
                         query_header.setBackgroundDrawable(bottomLeftDrawable);
                         subquery_layout.setBackgroundDrawable(bottomRightDrawable);
                     } else {
                         query_header.setBackgroundDrawable(middleLeftDrawable);
                     }
                 }
                 // 15 dp of padding on the sides and bottom and 14 dp on top, for both cells.
                 query_header.setPadding(MobileUtil.dp2px(15, mActivity), MobileUtil.dp2px(14, mActivity), MobileUtil.dp2px(15, mActivity), MobileUtil.dp2px(15, mActivity));
                 subquery_layout.setPadding(MobileUtil.dp2px(15, mActivity), MobileUtil.dp2px(14, mActivity), MobileUtil.dp2px(15, mActivity), MobileUtil.dp2px(15, mActivity));
                 query_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                 query_header.setText(column1);
                 // Label text is translucent black, while the condition lines use solid black.
                 query_header.setTextColor(Color.parseColor("#8a000000"));
                 query_header.setGravity(Gravity.RIGHT);
                 tableRow.addView(query_header);
                 tableRow.addView(subquery_layout);

                 searchHistoryTableLayout.addView(tableRow);
             }
         }
    }

    /**
     * Creates one condition line at 16 sp in black, with wrap-content LinearLayout params that
     * callers may later give a top margin.
     */
    private TextView getConditionTextView() {
        TextView subquery = new ProximaNovaTextView(mActivity, null);
        LinearLayout.LayoutParams subQueryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subquery.setTextSize(16);
        subquery.setTextColor(Color.BLACK);
        subquery.setLayoutParams(subQueryParams);
        return subquery;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the system configuration when the app's configuration differs from it,
        // rescaling fonts if needed.
        if (MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfiguration);
        float fontScale = Settings.System.getFloat(mActivity.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
        // The new scale is stored after resizing, so later changes are measured against it.
        if (fontScale != activityFontScale) {
            MobileUtil.updateFontSize(fragmentView.findViewById(R.id.drawer_layout_view_activity), fontScale, activityFontScale);
            activityFontScale = fontScale;
        }
    }

    /**
     * Takes effect only when called before onCreateView, where it prevents the host activity from
     * being used instead.
     */
    public void setReportActionsFragmentHelper(ReportActionsFragmentHelper reportActionsHelper) {
        mReportActionsHelper=reportActionsHelper;
    }

    @Override
    public void updateTitleBar() {
         // Changes the host's title bar only in tablet view with a fragment helper: an enabled
         // Apply button at full opacity, a back-arrow label and the History title.
         if (mReportActionsHelper!=null && mReportActionsHelper.isTabletView() && mReportActionsHelper instanceof ReportActionsFragmentHelper) {
             ReportActionsFragmentHelper reportActionsFragmentHelper = (ReportActionsFragmentHelper)mReportActionsHelper;
             if(reportActionsFragmentHelper.getPositiveBtnTextview()!=null){
                 reportActionsFragmentHelper.getPositiveBtnTextview().setText(getString(R.string.searchfilterhistory_label_apply));
                 reportActionsFragmentHelper.getPositiveBtnTextview().setVisibility(View.VISIBLE);
                 reportActionsFragmentHelper.getPositiveBtnTextview().setEnabled(true);
                 reportActionsFragmentHelper.getPositiveBtnTextview().setAlpha(1);
             }
             if (reportActionsFragmentHelper.getBackOrCancelTextview() != null) {

                 reportActionsFragmentHelper.getBackOrCancelTextview().setText(getString(R.string.icon_backarrow));
             }
             if (reportActionsFragmentHelper.getTitleTextView() != null) {
                 reportActionsFragmentHelper.getTitleTextView().setText(getString(R.string.ui_label_history));
             }
         }
    }

    @Override
    public void onNegativeBtnPressed() {

    }

    @Override
    public int onPositiveBtnPressed() {
        if (zcReport!=null) {
            ZCViewUtil.setSearchAndFilterFields(zcReport, selectedHistory);
            ZCViewUtil.setSearchConditionToZCColumnsAndSaveHistory(zcReport.getZcColumnsTemp(), zcReport, mActivity);
        }
        return 200;
    }

    /**
     * Unlike the positive button, this only fills the report's search and filter fields, then
     * closes the host with RESULT_OK. Nothing happens when no entry is selected.
     */
    public void applySearchHistory() {
        if (selectedHistory!=null){
            ZCViewUtil.setSearchAndFilterFields(zcReport, selectedHistory);
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }
}
