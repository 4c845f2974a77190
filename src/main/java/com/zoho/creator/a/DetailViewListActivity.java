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
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

/**
 * A record's details on their own screen: hosts DetailViewListFragment in fragment_place under
 * the toolbar toolBarStartScreen. The fragment reads the caller's extras (POSITION, REC_IDS,
 * notification and offline-entry flags, ...) from this activity's intent.
 */
public class DetailViewListActivity extends ZCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (ZOHOCreator.getProperty("FILES_DIR_PATH") == null || ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath());
		}
		super.onCreate(savedInstanceState);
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
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place, new DetailViewListFragment()).commit();
		}
	}

	public boolean isNetworkAvailable() {
		return MobileUtil.isNetworkAvailable(this);
	}

	/**
	 * Opens a url that a record's html content asks for (from its script bridge, on any thread)
	 * as an open-url value: a component of an application, or a page outside the app.
	 */
	public void loadUrl(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ZOHOUser zohoUser = getIntent().getParcelableExtra("ZOHOUSER");
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
				MobileUtil.openUrl(url, DetailViewListActivity.this, fragment, zohoUser, "New window", "", 25, null);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
		if (fragment instanceof DetailViewListFragment) {
			((DetailViewListFragment) fragment).onBackPressed();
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
