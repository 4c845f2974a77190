/*
 * Prepares the files path, theme and toolbar, then adds a list report fragment on a fresh start.
 * The back key goes to whichever of the two report fragment types sits in fragment_place. Display
 * metrics are reapplied on resume when the app's configuration differs from the system's. No
 * arguments bundle is built here.
 */
package com.zoho.creator.a;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

/**
 * A report on its own screen: hosts ListReportFragment in fragment_place under the toolbar
 * toolBarStartScreen (the fragment swaps itself for TableViewFragment for grid reports). The
 * fragment takes the report from the current component and reads the caller's extras (ZOHOUSER,
 * ISCACHED, STORED_VIEW, OFFLINE_ENTRIES, ...) from this activity's intent.
 */
public class ListReportActivity extends ZCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and only when null or empty, so an existing path is kept.
		if (ZOHOCreator.getProperty("FILES_DIR_PATH") == null || ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath());
		}
		super.onCreate(savedInstanceState);
		// A true result ends setup at once; nothing below runs on that path.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
		if (zcApplication != null) {
			MobileUtil.setTheme(zcApplication.getThemeColor(), this);
		}
		setContentView(R.layout.activity_mcrecord);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolBarStartScreen);
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Skipped on recreation because the fragment manager brings back the fragment that was
		// showing, which may be a table view rather than the list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place, new ListReportFragment()).commit();
		}
	}

	/**
	 * Always returns true without inflating anything, so the menu is shown but this activity adds
	 * no items of its own.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
		// Each report fragment has its own back handler, and the list one is given null here; any
		// other fragment, or none, gets the default back.
		if (fragment instanceof ListReportFragment) {
			((ListReportFragment) fragment).onBackPressed(null);
		} else if (fragment instanceof TableViewFragment) {
			((TableViewFragment) fragment).onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs the configuration handler with the system configuration only when the app's own has
		// drifted from it.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
