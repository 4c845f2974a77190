/*
 * onCreate fills FILES_DIR_PATH if missing, stops early when the app is restarted from the splash
 * screen, and themes the screen unless the form is a feedback form. It then sets a bare
 * FrameLayout with the fragment_place id as content. A fragment lifecycle callback turns each
 * FormFragment's toolbar into the action bar whenever that fragment's view is created, including
 * after recreation. The fragment is added only on first creation. onResume reapplies the system
 * configuration when the app's configuration has drifted from it.
 */
package com.zoho.creator.a;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

/**
 * A form on its own screen: hosts FormFragment in fragment_place. The fragment reads the caller's
 * extras (entry type, record, offline and bulk-submission flags, feedback form) from this
 * activity's intent and draws its own toolbar, which becomes this screen's action bar; its back
 * area and the back key both go through the fragment's exit rules.
 */
public class FormActivity extends ZCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only a missing or empty value is replaced, so an existing path is kept; this runs before
		// super.onCreate.
		if (ZOHOCreator.getProperty("FILES_DIR_PATH") == null || ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath());
		}
		super.onCreate(savedInstanceState);
		// When this returns true, no content or fragment is set up on this instance.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
		// A feedback form keeps the default theme instead of the application's color.
		if (zcApplication != null && !getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)) {
			MobileUtil.setTheme(zcApplication.getThemeColor(), this);
		}
		FrameLayout fragmentPlace = new FrameLayout(this);
		fragmentPlace.setId(R.id.fragment_place);
		setContentView(fragmentPlace);

		// Registered before the commit so the first FormFragment's view is caught; false limits it
		// to fragments of this manager, not nested ones.
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @NonNull View view, Bundle savedState) {
				if (fragment instanceof FormFragment) {
					setUpToolbar((Toolbar) view.findViewById(R.id.toolBar_activity));
				}
			}
		}, false);
		// On recreation the fragment manager restores the FormFragment itself; adding another here
		// would place a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place, new FormFragment()).commit();
		}
	}

	private void setUpToolbar(Toolbar toolbar) {
		// Null when the fragment's layout has no toolBar_activity view; then the default action
		// bar stays.
		if (toolbar == null) {
			return;
		}
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");
		View backCancelLayout = toolbar.findViewById(R.id.backCancelActionLayout);
		if (backCancelLayout != null) {
			backCancelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the toolbar's back area through the same path as the back key.
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
		// With no FormFragment in place, the default back behavior finishes the activity.
		if (fragment instanceof FormFragment) {
			((FormFragment) fragment).onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pushes the system configuration through onConfigurationChanged so the display metrics
		// follow it.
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
