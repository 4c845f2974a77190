package com.zoho.creator.a;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.utils.ZOHOCreator;

/**
 * Shows one of the dashboard's option screens (recents, offline entries, notifications, gallery,
 * favourites, settings) on its own, outside the dashboard's bottom bar: a DashboardOptionsFragment
 * with the LOAD_SCREEN the caller put. The fragment reads the rest of the caller's extras
 * (ZOHOUSER, FROM_COMPONENTS, FROM_PROFILE_POPUP) from this activity's intent.
 */
public class DashboardOptionsActivity extends ZCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (ZOHOCreator.getProperty("FILES_DIR_PATH") == null || ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath());
		}
		super.onCreate(savedInstanceState);
		super.setIsActivityCanChangeToOfflineMode(false);
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		setContentView(R.layout.activity_dashboard_options);
		Toolbar toolbar = (Toolbar) findViewById(R.id.activityToolBar);
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");

		if (savedInstanceState == null) {
			Fragment fragment = new DashboardOptionsFragment();
			Bundle arguments = new Bundle();
			arguments.putInt("LOAD_SCREEN", getIntent().getIntExtra("LOAD_SCREEN", 100));
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().replace(R.id.main_Content_Layout, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_Content_Layout);
		if (fragment instanceof DashboardOptionsFragment) {
			((DashboardOptionsFragment) fragment).onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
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
