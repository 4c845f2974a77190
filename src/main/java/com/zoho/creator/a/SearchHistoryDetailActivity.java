/*
 * Shows one saved search-history entry as a two-column table and lets the user apply it or leave.
 * onCreate sets up the themed toolbar, reads the entry map from the launching intent and calls
 * setAdapterForDownloads. That method splits the entry's SEARCH_CRITERIA text into one row per
 * line: a right-aligned field label on the left and a cleaned-up value on the right. The toolbar's
 * done button returns RESULT_OK, while back returns no result. Font-scale tracking in
 * onConfigurationChanged relies on activityFontScale, which onCreate first records.
 */
package com.zoho.creator.a;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.HashMap;

@Deprecated
public class SearchHistoryDetailActivity extends ZCBaseActivity {

	private ProximaNovaTextView titleTextView;
	/**
	 * Font scale the views were last sized for, compared against the system value when the
	 * configuration changes.
	 */
	private float activityFontScale = 1;
	private ProximaNovaTextView doneTextView;
	private HashMap<String, String> selectedHistory = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		activityFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
		
		// When the helper reports true, setup stops before any layout is set.
		if(MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}

		setContentView(R.layout.activity_search_history);

		ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
		if (zcApplication!=null){
			MobileUtil.setTheme(zcApplication.getThemeColor(), this);
		}
		
		Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
		toolBar.setTitle("");
		setSupportActionBar(toolBar);
		MobileUtil.setTitleBarFromTheme(this, toolBar,3,"");
		// Must run before the done label is set below, because this call assigns doneTextView.
		setListenerForToolbarButtons(toolBar);
		
		if(MobileUtil.getIsStandAloneApp()) {
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
		// The bar shows only custom content; the visible title is the actionBarTitle view set just
		// below, not the bar's own title.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setElevation(0);
		titleTextView = (ProximaNovaTextView) findViewById(R.id.actionBarTitle);
		titleTextView.setText(getResources().getString(R.string.ui_label_history));
		// Reapplies the offline styling of the base activity, passing the current network state.
		if (ZOHOCreator.getCurrentView().isShowingOfflineView()) {
			super.toggleOfflineAndOnlineMode(ZOHOCreator.getCurrentView().isShowingOfflineView(), MobileUtil.isNetworkAvailable(this));
		}

		MobileUtil.setTextAllCaps(doneTextView, getResources().getString(R.string.searchfilterhistory_label_apply),true);
		// Replaces the empty default map with the one sent by the caller; its SEARCH_CRITERIA
		// value drives the table.
		selectedHistory = (HashMap<String, String>) getIntent().getSerializableExtra("selectedHistory");
		setAdapterForDownloads();
	}

	
	/**
	 * Builds one table row per newline-separated criterion, with the label before the first tab
	 * and the value after it. For example, "Name\t\"a,b\"\nAge\t5" gives two rows: "Name" | "a, b"
	 * (top corners) and "Age" | "5" (bottom corners).
	 */
	private void setAdapterForDownloads() {
		final TableLayout searchHistoryTableLayout = findViewById(R.id.tablelayoutSearchHistory);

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
		// A null or empty criteria string leaves the table without rows or its rounded background.
		if(searchCriteria!=null && !searchCriteria.isEmpty()){
			String[] splitSearchCriteria = searchCriteria.split("\n");
			
			
			searchHistoryTableLayout.setBackgroundResource(R.drawable.bg_single_line_edittext_round_corner);
			MobileUtil.setElevation(2,searchHistoryTableLayout,this);

			// Usable width is the display width minus the themed left and right padding, converted
			// to pixels by density.
			float fullWidth = getWindowManager().getDefaultDisplay().getWidth() -  ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale * 2;
			float width1 = 2 * fullWidth / 5;
			// The cast runs before the multiply, so this is integer math. For a width of 1000.5,
			// width1 = 400.2 and width2 = 1000*3/5 = 600.
			float width2 = (int) fullWidth * 3 / 5;
			TableRow.LayoutParams firstColumnParams =  new TableRow.LayoutParams((int)width1, ViewGroup.LayoutParams.MATCH_PARENT);
			TableRow.LayoutParams secondColumnParams =  new TableRow.LayoutParams((int)width2, ViewGroup.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < splitSearchCriteria.length; i ++) {

				TableRow tableRow = null;

				String[] splitSingleSearchCriteria = splitSearchCriteria[i].split("\t");

				String column1 = splitSingleSearchCriteria[0];
				// A line with no tab gets an empty value cell.
				String column2 = splitSingleSearchCriteria.length > 1 ? splitSingleSearchCriteria[1] : "";

				// Strips quotes, adds a space after commas and turns the comma placeholder token
				// into ", ", so "\"a,b\"" shows as "a, b".
				column2 = column2.replace("\"", "");
				column2 = column2.replace(",", ", ");
				column2 = column2.replace("@zohocomma@", ", ");

				tableRow = new TableRow(this);
				final ProximaNovaTextView query_header = new ProximaNovaTextView(this, null);
				ProximaNovaTextView query_subheader = new ProximaNovaTextView(this, null);
				query_header.setLayoutParams(firstColumnParams);
				query_subheader.setLayoutParams(secondColumnParams);

				// Corner shapes depend on position: a lone row is rounded on both ends, the first
				// row on top and the last on the bottom. Middle rows set only the left cell's
				// background.
				if(splitSearchCriteria.length==1){
					query_header.setBackgroundDrawable(singleLeftDrawable);
					query_subheader.setBackgroundDrawable(singleRightDrawable);
				}else{
					if(i==0){
						query_header.setBackgroundDrawable(topLeftDrawable);
						query_subheader.setBackgroundDrawable(topRightDrawable);
					}else if(i==splitSearchCriteria.length-1){
						query_header.setBackgroundDrawable(bottomLeftDrawable);
						query_subheader.setBackgroundDrawable(bottomRightDrawable);
					}else{
						query_header.setBackgroundDrawable(middleLeftDrawable);
					}
				}

				// 15 dp of padding on every side, converted to pixels with the display density.
				int padding = (int) (15 * scale);
				query_header.setPadding(padding, padding, padding, padding);
				query_subheader.setPadding(padding, padding, padding, padding);
				query_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				query_subheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				query_header.setText(column1);
				query_subheader.setText(column2);

				query_header.setGravity(Gravity.RIGHT);
				query_subheader.setTextColor(Color.parseColor("#000000"));
				tableRow.addView(query_header);
				tableRow.addView(query_subheader);

				searchHistoryTableLayout.addView(tableRow);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items of its own and defers to the base class.
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller receives the default cancelled result.
		finish();
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOffline, boolean isNetworkAvailable) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the offline-coloured action bar when returning to this screen.
		if (ZOHOCreator.getCurrentView() != null && ZOHOCreator.getCurrentView().isShowingOfflineView()) {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_offline));
		}

		// Re-runs configuration handling with the system configuration when the app's own
		// configuration has drifted from it, which also rescales fonts.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		}

	}

	public void setListenerForToolbarButtons(Toolbar toolBar) {
		if (toolBar!=null){
			RelativeLayout backButtonLayout = (RelativeLayout) toolBar
					.findViewById(R.id.backCancelActionLayout);
			backButtonLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			doneTextView = (ProximaNovaTextView) toolBar.findViewById(R.id.doneActionTextView);
			doneTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs the apply event, then returns RESULT_OK so the caller applies the entry
					// it already holds; no data is put in the result.
					CreatorJAnalyticsUtil.addEvent("Report","Search History applied");
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		MobileUtil.changeDisplayMetricsForConfiguration(this, newConfiguration);
		float fontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
		// Rescales the views only when the system font scale changed since last recorded. The new
		// value is then stored so the next change is measured from it.
		if (fontScale != activityFontScale) {
			MobileUtil.updateFontSize(findViewById(R.id.drawer_layout_view_activity), fontScale, activityFontScale);
			activityFontScale = fontScale;
		}
	}
}
