/*
 * Sets up the page screen and lets the page handle Back first. onCreate fills in a missing files
 * path, leaves early when the app must restart from the splash, applies the theme and toolbar, and
 * adds the fragment only on a fresh start. onResume reapplies the system configuration when the
 * app's configuration differs from it.
 */
package com.zoho.creator.a;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.utils.ZOHOCreator;

/**
 * A zml page on its own screen: hosts PageFragment in pagefragment_place (where ZCPageUtil looks
 * for it) under a toolbar titled with the page's name. The fragment takes the page from the
 * current component and the user from this activity's intent (ZOHOUSER).
 */
public class PageDisplayActivity extends ZCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate, so the base activity already sees the path; an empty
		// value counts as missing.
		if (ZOHOCreator.getProperty("FILES_DIR_PATH") == null || ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath());
		}
		super.onCreate(savedInstanceState);
		// Returning here skips the layout and the fragment.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
		if (zcApplication != null) {
			MobileUtil.setTheme(zcApplication.getThemeColor(), this);
		}
		setContentView(R.layout.activity_page_display);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolBarStartScreen);
		setSupportActionBar(toolbar);
		ZCComponent pageComponent = ZOHOCreator.getCurrentComponent();
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, pageComponent != null ? pageComponent.getComponentName() : "");
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// On recreation the fragment manager restores the earlier fragment, and replacing it would
		// throw away that restored state.
		if (savedInstanceState == null) {
			PageFragment pageFragment = new PageFragment();
			pageFragment.setActivityObject(this);
			getSupportFragmentManager().beginTransaction().replace(R.id.pagefragment_place, pageFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.pagefragment_place);
		// When PageFragment.onBackPressed returns true, the activity closes; false means the page
		// handled Back itself. With no fragment or another type, the default Back runs.
		if (!(fragment instanceof PageFragment) || ((PageFragment) fragment).onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			// Pushes the device's configuration through the same path as a real change, so the
			// display metrics match it again.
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
