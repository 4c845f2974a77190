/*
 * Shows one saved history entry split into its criteria: each line of the entry's SEARCH_CRITERIA
 * becomes a row under a Search section, with the column name as title and the cleaned condition as
 * subtitle. onCreate sets up the theme and toolbar and reads the selected entry from the launching
 * intent. setAdapterForDownloads then builds the header list and the section map and hands both to
 * the inner adapter. The Apply button returns RESULT_OK with no data, while back and the close
 * control only finish. The system font scale read at creation is stored, so configuration changes
 * rescale text only when it has changed.
 */
package com.zoho.creator.a;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class SearchFilterHistoryDetailActivity extends ZCBaseActivity {

    /**
     * Section titles in display order; setAdapterForDownloads adds at most one, Search.
     */
    List<String> viewDispNameLst = new ArrayList<String>();
    private ZOHOUser zohoUser = null;
    /**
     * The font scale the current layout was sized for; onConfigurationChanged compares against it
     * and then updates it.
     */
    private float activityFontScale = 1.0f;
    private ProximaNovaTextView cancelTextView;
    private ProximaNovaTextView doneTextView;
    private ProximaNovaTextView titleTextView;
    private HashMap<String,String> selectedHistory = new HashMap<String,String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentResolver contentResolver = getContentResolver();
        activityFontScale = Settings.System.getFloat(contentResolver, Settings.System.FONT_SCALE, 1.0f);
        // If the app is being restarted from the splash screen, onCreate stops here and none of
        // the views below are set up, though the font scale has already been read.
        if (MobileUtil.startAppFromSplashIfAppKilled(this)) return;
        setContentView(R.layout.activity_search_filter_history_new);
        ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
        if (zcApplication != null) {
            MobileUtil.setTheme(zcApplication.getThemeColor(), this);
        }

        Intent launchIntent = getIntent();
        zohoUser = launchIntent.getParcelableExtra("ZOHOUSER");

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        MobileUtil.setTitleBarFromTheme(SearchFilterHistoryDetailActivity.this, toolbar, 3, "");
        // This call assigns doneTextView, so it has to come before the Apply label is set below
        // and before setAdapterForDownloads makes it visible.
        setListenerForToolbarButtons(toolbar);
        ProximaNovaTextView closeIconTextView = (ProximaNovaTextView)findViewById(R.id.backCancelActionIcon);
        closeIconTextView.setText(getString(R.string.icon_close));

        if( MobileUtil.getIsStandAloneApp() ) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setElevation(0);
        LinearLayout mLinearLayout = (LinearLayout)findViewById(R.id.drawer_layout_view_activity);
        String myHexColor = "#ffffff";
        int colorIdToSet = Color.parseColor(myHexColor);
        mLinearLayout.setBackgroundColor(colorIdToSet);

        titleTextView = (ProximaNovaTextView) findViewById(R.id.actionBarTitle);
        titleTextView.setText(getResources().getString(R.string.ui_label_history));

        // ZOHOCreator must have a current view here, since it is read directly to choose the
        // offline action bar background.
        if (ZOHOCreator.getCurrentView().isShowingOfflineView()) {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_offline));
        }

        MobileUtil.setTextAllCaps(doneTextView, getResources().getString(R.string.searchfilterhistory_label_apply), true);
        cancelTextView = (ProximaNovaTextView)toolbar.findViewById(R.id.backCancelActionTextView);
        MobileUtil.changeToolbarDrawable(SearchFilterHistoryDetailActivity.this, toolbar, false, false);

        // The launching intent must carry a selectedHistory map of strings; setAdapterForDownloads
        // reads its SEARCH_CRITERIA entry directly.
        selectedHistory = (HashMap<String, String>) getIntent().getSerializableExtra("selectedHistory");

        setAdapterForDownloads();
    }

    private void setAdapterForDownloads() {
        String appName = ZOHOCreator.getCurrentView().getAppLinkName();
        String userName = ZOHOCreator.getCurrentView().getAppOwner();
        String viewName = ZOHOCreator.getCurrentView().getComponentLinkName();

        ListView listView =(ListView) this.findViewById(R.id.list_view_downloadsCriteria);
        // The divider height is 0.5dp cast to whole pixels: at density 3.0 that is 1px, and at
        // density 1.0 it truncates to 0.
        listView.setDividerHeight((int) (0.5*getResources().getDisplayMetrics().density));

        // This is the no-history message view; it is hidden below because the list is shown.
        ProximaNovaTextView linearLayout = (ProximaNovaTextView)findViewById(R.id.textview_to_display_no_history_available);
        HashMap<String, HashMap<Integer,String>> historyListValueMap = new HashMap<String, HashMap<Integer,String>>();
        StringBuilder sb;
        sb = new StringBuilder();
        StringBuilder dateSb = new StringBuilder();
        String searchCriteriaStartDate =  selectedHistory.get("SEARCH_CRITERIA");
        if(searchCriteriaStartDate!=null && !searchCriteriaStartDate.isEmpty()) {
            viewDispNameLst.add("Search");//No I18N
            // Each line of the criteria becomes one row keyed by its index, so two-line criteria
            // give rows 0 and 1 in that order.
            String[] values = searchCriteriaStartDate.split("\n"); //No I18N
            HashMap<Integer, String> outerValueMap = new HashMap<Integer, String>();
            for (int valueLength = 0; valueLength < values.length; valueLength++) {
                outerValueMap.put(valueLength, values[valueLength]);
            }
            historyListValueMap.put("Search", outerValueMap);

        }

        // With no criteria the activity returns RESULT_OK and finishes. finish() does not return,
        // so the adapter setup below still runs with an empty section list.
        if (viewDispNameLst.size() == 0) {
            setResult(RESULT_OK);
            finish();
        }

        // Apply is shown and the cancel text is hidden; doneTextView must already have been
        // assigned by setListenerForToolbarButtons.
        doneTextView.setVisibility(View.VISIBLE);
        cancelTextView.setVisibility(View.GONE);

        listView.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);

        SearchFilterHistoryDetailAdapter searchFilterHistoryDetailAdapter = new SearchFilterHistoryDetailAdapter(this, viewDispNameLst, historyListValueMap);
        listView.setAdapter(searchFilterHistoryDetailAdapter);
    }

    /**
     * Adapter over a map of section title to a map of row position to raw criteria line. As a
     * non-static inner class, it keeps a reference to the enclosing activity.
     */
    public class SearchFilterHistoryDetailAdapter extends SectionedBaseAdapter {

        private Context context;
        private LayoutInflater inflator;
        private View v;

        List<String> historyListHeader = new ArrayList<String>();
        private List<HashMap<Integer, Boolean>> checked = new ArrayList<HashMap<Integer, Boolean>>();
        HashMap<String,HashMap<Integer,String>> historyListValueMap = new HashMap<String, HashMap<Integer,String>>();

        public SearchFilterHistoryDetailAdapter(Context context, List<String> historyListHeader, HashMap<String,HashMap<Integer,String>> historyListValueMap) {
            this.context = context;
            this.historyListHeader = historyListHeader;
            this.historyListValueMap = historyListValueMap;
            this.inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getItem(int section, int position) {
            return historyListValueMap.get(historyListHeader.get(section)).get(position);
        }

        @Override
        public int getSectionCount() {
            return historyListHeader.size();
        }

        @Override
        public int getCountForSection(int section) {
            return historyListValueMap.get(historyListHeader.get(section)).size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {

            v = convertView;
            if(v == null) {
                // A null convertView is inflated with no parent; recycled rows are reused, and
                // their arrow is hidden again each time.
                v = this.inflator.inflate(R.layout.search_filter_detail_history_item, null);
            } else {
                v = convertView;
            }
            TextView mSortFieldView = (TextView) v.findViewById(R.id.textViewSortFieldName);
            TextView mSubtitleSort = (TextView) v.findViewById(R.id.textViewSubtitleSort);
            LinearLayout mHistoryARrow = (LinearLayout) v.findViewById(R.id.history_arrow);
            mHistoryARrow.setVisibility(View.GONE);

            v.setTag(historyListValueMap.get(historyListHeader.get(section)).get(position));

            String headerStr = historyListHeader.get(section);
            HashMap<Integer,String> searchAndFilter = historyListValueMap.get(headerStr);
            String mLabelName = searchAndFilter.get(position);
            String mVisibleName = searchAndFilter.get(position);
            // "Search" rows: the text before the first tab is the label, and the part after it is
            // the subtitle. A line without a tab has an empty subtitle.
            if(historyListHeader.get(section).equals("Search")){
                String[] fieldValues = mLabelName.split("\t", -1); //No I18N
                mLabelName = fieldValues[0];
                mVisibleName = fieldValues.length > 1 ? fieldValues[1] : "";
                // Quotes are removed and commas get a following space: a condition of "a,b" shows
                // as a, b.
                mVisibleName = mVisibleName.replace("\"","");
                mVisibleName = mVisibleName.replace(",",", ");
                mVisibleName = mVisibleName.replace("@zohocomma@", ", ");
            }else if(historyListHeader.get(section).equals("Filter")){
                String[] tempValues = mLabelName.split(" is \"");
                mLabelName = tempValues[0];
                mVisibleName = "Is "+tempValues[1];
                mVisibleName = mVisibleName.replace("\"","");
                mVisibleName = mVisibleName.replace(",",", ");
            }
            mSortFieldView.setText(mLabelName);
            mSubtitleSort.setText(mVisibleName);

            return v;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

            v = convertView;
            if(v == null) {
                v = this.inflator.inflate(R.layout.list_header_sortsectionlist, null);
            } else {
                v = convertView;
            }

            LinearLayout mHeaderLayout = (LinearLayout) v.findViewById(R.id.headerlinearlayout);
            // The header background is a fixed light grey, and the title is set bold on top of the
            // HistoryTitle style.
            mHeaderLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
            TextView mListHeaderTitle = (TextView) v.findViewById(R.id.list_header_title_sectionlist);
            mListHeaderTitle.setTextAppearance(context,R.style.HistoryTitle);
            mListHeaderTitle.setTypeface(null, Typeface.BOLD);
            int density = (int) context.getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) mListHeaderTitle.getLayoutParams();

            mListHeaderTitle.setLayoutParams(textViewParams);

            mListHeaderTitle.setText(historyListHeader.get(section));

            return v;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishing without setting a result leaves the caller with the default RESULT_CANCELED,
     * unlike the Apply button.
     */
    @Override
    public void onBackPressed(){
        finish();
    }

    /**
     * Nothing on this screen changes when offline and online mode toggle.
     */
    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOfflineViewCurrent, boolean isNetworkAvailable) {

    }

    /**
     * Returning to the screen reapplies the offline action bar background. When the app's
     * configuration differs from the system one, the system configuration is passed through
     * onConfigurationChanged so that metrics and font size catch up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ZOHOCreator.getCurrentView() != null) {
            if (ZOHOCreator.getCurrentView().isShowingOfflineView()) {
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_offline));
            }
        }

        if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }

    }

    /**
     * The cancel layout routes to onBackPressed, and the Apply text view, stored in doneTextView
     * for onCreate and setAdapterForDownloads, returns RESULT_OK with no data. With a null toolbar
     * nothing is wired and doneTextView stays null.
     */
    public void setListenerForToolbarButtons(Toolbar toolbar) {
        if (toolbar != null) {
            RelativeLayout cancelLayout = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed ();
                }
            });
            doneTextView = (ProximaNovaTextView) toolbar.findViewById(R.id.doneActionTextView);
            // The Apply text is semi-transparent white, with an alpha of 0x99 out of 0xFF, about
            // 60%.
            doneTextView.setTextColor(Color.parseColor("#99FFFFFF"));
            doneTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Display metrics are updated first, and text is rescaled only when the system font scale
     * differs from the stored one. Going from 1.0 to 1.3 rescales the root layout's text and then
     * stores 1.3, so a repeat call at 1.3 does nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
        float currentFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1.0f);

        if (currentFontScale != activityFontScale) {
            View customView = (View) findViewById(R.id.drawer_layout_view_activity);
            MobileUtil.updateFontSize(customView, currentFontScale, activityFontScale);
            activityFontScale = currentFontScale;
        }
    }
}
