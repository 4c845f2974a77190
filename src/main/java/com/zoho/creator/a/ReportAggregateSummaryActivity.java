/*
 * Shows per-column aggregate summaries for the current report. The constructor takes the report
 * from ZOHOCreator.getCurrentView(), and onCreate sets up the themed layout and toolbar, then
 * starts a ZCAsyncTask with this activity as its invoker. doInBackground fetches the aggregate
 * list, and onPostExecute turns it into views. Each column with at least one of minimum, maximum,
 * average or total gets a title and a card of label/value rows in the summary container; when no
 * column qualifies, the no-data view is shown instead. Back, including the toolbar's back action,
 * also cancels the task.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCColumnAggregateData;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

public class ReportAggregateSummaryActivity extends ZCBaseActivity implements ZCTaskInvoker {

    /**
     * Task created and executed at the end of onCreate; kept so cancelCurrentTask can cancel it.
     */
    private ZCAsyncTask zcAsyncTask;
    private Toolbar mToolbar;

    /**
     * Assigned by doInBackground and read by onPostExecute; it stays null if the fetch never
     * assigns it.
     */
    private List<ZCColumnAggregateData> aggregateDataList;
    private LinearLayout mSummaryContainer;
    private TextView noDataView;

    /**
     * Report whose aggregates are shown, read once at construction; if it is null, onCreate
     * finishes without building any UI.
     */
    private ZCReport zcReport;
    /**
     * Optional base component passed with the report to the summary fetch; it stays null unless
     * the ReportBaseComponent user object is a ZCComponent.
     */
    private ZCComponent zcComponent;


    public ReportAggregateSummaryActivity(){
        zcReport = ZOHOCreator.getCurrentView();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Finishes without inflating a layout or starting the task when
        // startAppFromSplashIfAppKilled returns true or no current report was available at
        // construction.
        if(MobileUtil.startAppFromSplashIfAppKilled(ReportAggregateSummaryActivity.this) || zcReport == null){
            finish();
        }else {
            // The instanceof check also rejects a null user object, so zcComponent is only ever
            // set to a real ZCComponent.
            if(MobileUtil.getUserObject("ReportBaseComponent") instanceof ZCComponent){
                zcComponent = (ZCComponent)MobileUtil.getUserObject("ReportBaseComponent");
            }
            MobileUtil.setTheme(MobileUtil.getThemeColorType(), ReportAggregateSummaryActivity.this);
            setContentView(R.layout.activity_report_aggregate_summary);
            mToolbar = findViewById(R.id.toolBar);
            mSummaryContainer = findViewById(R.id.aggrSummaryContainer);
            noDataView = findViewById(R.id.no_data_available_view);

            setSupportActionBar(mToolbar);
            MobileUtil.setTitleBarFromTheme(ReportAggregateSummaryActivity.this, mToolbar, 1,
                    getResources().getString(R.string.recordlisting_aggrsummary_label_title));

            // Wires the toolbar's back action to onBackPressed, so leaving through it also cancels
            // the task.
            setListenerForToolbarButtons(mToolbar);
            // The container and no-data view are looked up above before the task starts, because
            // onPostExecute adds to and toggles them.
            zcAsyncTask = new ZCAsyncTask(this);
            zcAsyncTask.execute();
        }

    }

    /**
     * Does nothing for a null toolbar; otherwise the toolbar must contain a backCancelActionLayout
     * view.
     */
    private void setListenerForToolbarButtons(Toolbar mToolbar) {
        if(mToolbar!=null){
            RelativeLayout backActionLayout = mToolbar.findViewById(R.id.backCancelActionLayout);

            backActionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

    }

    @Override
    protected void onToggleOfflineAndOnlineMode(boolean oldMode, boolean newMode){
        MobileUtil.changeToolbarDrawable(ReportAggregateSummaryActivity.this, mToolbar, false, false);

    }

    @Override
    public void onBackPressed() {
        // The task is cancelled after the default back handling; onPostExecute separately returns
        // early once the activity is finishing.
        super.onBackPressed();
        cancelCurrentTask();
    }

    /**
     * Does nothing if no task was created, as when onCreate finished early.
     */
    public void cancelCurrentTask() {
        if (zcAsyncTask != null) {
            zcAsyncTask.cancelAsyncTask();
        }
    }

    @Override
    public void doInBackground() throws ZCException,CloneNotSupportedException {
        // zcComponent is passed even when null; ZCException and CloneNotSupportedException from
        // the fetch propagate to the caller.
        aggregateDataList = ZOHOCreator.getAggregateSummaryForReport(zcReport, zcComponent);
    }

    @Override
    public void onPostExecute() {

        // Skips building views once the activity is finishing, for example when back was pressed
        // while loading.
        if(isFinishing()){
            return;
        }

        // Set only when at least one column produced a card; it decides between the summary and
        // the no-data view. Example: entries [null, a column whose four values are all null, a
        // column with minimum and sum] give one title and one card holding Minimum and Total rows.
        boolean showingAggrView = false;
        if(aggregateDataList != null && aggregateDataList.size() > 0){
            for(ZCColumnAggregateData columnAggregateData : aggregateDataList){
                if(columnAggregateData == null){
                    continue;
                }
                View aggrView = getAggrDataView(columnAggregateData);
                if(aggrView == null){
                    continue;
                }
                showingAggrView = true;
                // The title is added only after its card is known to be non-null, so no column
                // title appears without values under it.
                mSummaryContainer.addView(getColumnTitleView(columnAggregateData));
                mSummaryContainer.addView(aggrView);
            }
        }

        // Covers a null or empty list as well as a list in which every entry was skipped.
        if(! showingAggrView){
            noDataView.setVisibility(View.VISIBLE);
            mSummaryContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a single-line title in a muted colour, with 14dp margins on the left, top and right
     * and only 6dp below, so it sits close to the card that follows it.
     */
    private View getColumnTitleView(ZCColumnAggregateData columnAggregateData) {
        TextView fieldTitleTextView = new ProximaNovaTextView(this, null);
        fieldTitleTextView.setTextSize(14);
        fieldTitleTextView.setTextColor(getResources().getColor(R.color.fiftyfour_percent_black));
        fieldTitleTextView.setMaxLines(1);
        fieldTitleTextView.setText(columnAggregateData.getFieldDisplayName());

        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        textViewLayoutParams.setMargins(MobileUtil.dp2px(14,ReportAggregateSummaryActivity.this),MobileUtil.dp2px(14,ReportAggregateSummaryActivity.this),
                MobileUtil.dp2px(14,ReportAggregateSummaryActivity.this),MobileUtil.dp2px(6,ReportAggregateSummaryActivity.this));


        fieldTitleTextView.setLayoutParams(textViewLayoutParams);

        return fieldTitleTextView;
    }

    /**
     * Returns null when minimum, maximum, average and sum are all null, which tells onPostExecute
     * to skip the column; otherwise the rows appear in the order minimum, maximum, average, total.
     */
    private View getAggrDataView(ZCColumnAggregateData columnAggregateData) {

        boolean showingAggrView = false;
        LinearLayout aggregateContainer = new LinearLayout(this);

        aggregateContainer.setVerticalGravity(Gravity.TOP);
        if(columnAggregateData.getMinValue() != null){
            aggregateContainer.addView(getAggrDataRow(getString(R.string.recordlisting_aggrsummary_label_minimum),
                    columnAggregateData.getMinValue()));
            showingAggrView = true;
        }
        if(columnAggregateData.getMaxValue() != null){
            aggregateContainer.addView(getAggrDataRow(getString(R.string.recordlisting_aggrsummary_label_maximum),
                    columnAggregateData.getMaxValue()));
            showingAggrView = true;
        }
        if(columnAggregateData.getAverage() != null){
            aggregateContainer.addView(getAggrDataRow(getString(R.string.recordlisting_aggrsummary_label_average),
                    columnAggregateData.getAverage()));
            showingAggrView = true;
        }
        if(columnAggregateData.getSum() != null){
            aggregateContainer.addView(getAggrDataRow(getString(R.string.recordlisting_aggrsummary_label_total),
                    columnAggregateData.getSum()));
            showingAggrView = true;
        }

        if(! showingAggrView){
            return null;
        }

        aggregateContainer.setPadding(0, MobileUtil.dp2px(12,ReportAggregateSummaryActivity.this), 0, MobileUtil.dp2px(13,ReportAggregateSummaryActivity.this));
        // Orientation is set after the rows are added; it only matters at layout time, so the rows
        // still stack vertically.
        aggregateContainer.setOrientation(LinearLayout.VERTICAL);
        CardView aggregateCardView = new CardView(this);
        LinearLayout.LayoutParams cardViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Uses 8dp side margins and no top margin, since the column title above already supplies
        // the gap.
        cardViewLayoutParams.setMargins(MobileUtil.dp2px(8, ReportAggregateSummaryActivity.this), 0, MobileUtil.dp2px(8, ReportAggregateSummaryActivity.this), MobileUtil.dp2px(2, ReportAggregateSummaryActivity.this));


        aggregateCardView.setRadius(MobileUtil.dp2px(4, ReportAggregateSummaryActivity.this));
        aggregateCardView.setCardElevation(MobileUtil.dp2px(2, ReportAggregateSummaryActivity.this));
        aggregateCardView.setCardBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row container fills the card's width and wraps its height.
        aggregateCardView.addView(aggregateContainer,parentLayoutParams);

        aggregateCardView.setLayoutParams(cardViewLayoutParams);


        return aggregateCardView;
    }

    /**
     * Builds one row with a right-aligned label and a left-aligned value; a null or empty value is
     * shown as an empty string.
     */
    private View getAggrDataRow(String fieldTypeString, String fieldValue) {

        if(TextUtils.isEmpty(fieldValue)){
            fieldValue = "";
        }

        LinearLayout aggregateRow = new LinearLayout(this);
        aggregateRow.setOrientation(LinearLayout.HORIZONTAL);
        aggregateRow.setGravity(Gravity.CENTER_VERTICAL);
        // Both children have zero width, so the weights share the row against a sum of 1: the
        // label takes about a third (0.33) and the value about two thirds (0.66), separated by a
        // 10dp margin on each side of the gap.
        aggregateRow.setWeightSum(1f);

        aggregateRow.setBaselineAligned(false);

        aggregateRow.setPadding(MobileUtil.dp2px(15,ReportAggregateSummaryActivity.this), MobileUtil.dp2px(8,ReportAggregateSummaryActivity.this),
                MobileUtil.dp2px(15,ReportAggregateSummaryActivity.this), MobileUtil.dp2px(8,ReportAggregateSummaryActivity.this));
        aggregateRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView fieldTypeTextView = new ProximaNovaTextView(this, null);
        fieldTypeTextView.setTextSize(12);
        fieldTypeTextView.setTextColor(Color.parseColor("#808080"));
        fieldTypeTextView.setText(fieldTypeString);
        fieldTypeTextView.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams typeTextViewLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        typeTextViewLayoutParams.rightMargin = MobileUtil.dp2px(10,ReportAggregateSummaryActivity.this);
        typeTextViewLayoutParams.weight=  0.33f;

        aggregateRow.addView(fieldTypeTextView, typeTextViewLayoutParams);

        TextView fieldValueTextView = new ProximaNovaTextView(this, null);
        fieldValueTextView.setTextSize(15);
        fieldValueTextView.setTextColor(Color.BLACK);
        fieldValueTextView.setText(fieldValue);
        fieldValueTextView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams typeValueTextViewLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        typeValueTextViewLayoutParams.leftMargin = MobileUtil.dp2px(10,ReportAggregateSummaryActivity.this);
        typeValueTextViewLayoutParams.weight=  0.66f;
        aggregateRow.addView(fieldValueTextView, typeValueTextViewLayoutParams);

        return aggregateRow;
    }
    /**
     * Progress bar layout id reported through ZCTaskInvoker; setProgressBarId below ignores its
     * argument, so this id never changes.
     */
    @Override
    public int getProgressBarId() {
        return R.id.relativelayout_progressbar;
    }

    @Override
    public Context getContext() {
        return ReportAggregateSummaryActivity.this;
    }

    @Override
    public int getReloadPageId() {
        // Network error layout id reported through ZCTaskInvoker.
        return R.id.networkerrorlayout;
    }

    @Override
    public boolean getShowCrouton() {
        return false;
    }

    @Override
    public void setProgressBarId(int id) {
    }
}
