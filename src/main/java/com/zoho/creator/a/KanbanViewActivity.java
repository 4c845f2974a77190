/*
 * Sets up the files path, theme and toolbar, then adds one kanban fragment on a fresh start. After
 * that it hands the back key to that fragment and reapplies display metrics whenever the app's
 * configuration has drifted from the system's. Each step after super.onCreate depends on the
 * splash check passing.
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
 * A kanban report on its own screen: hosts KanbanViewFragment in fragment_place under the toolbar
 * kanbanview_toolbar. The caller's component (ZCCOMPONENT) and cached flag (ISCACHED) go to the
 * fragment as its ZC_COMPONENT and IS_CACHED arguments.
 */
public class KanbanViewActivity extends ZCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and only when the property is null or empty, so a path
		// already stored is never overwritten.
		if (ZOHOCreator.getProperty("FILES_DIR_PATH") == null || ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath());
		}
		super.onCreate(savedInstanceState);
		// When this returns true the method stops here, so no layout, toolbar or fragment is
		// created on that path.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
		if (zcApplication != null) {
			MobileUtil.setTheme(zcApplication.getThemeColor(), this);
		}
		setContentView(R.layout.activity_kanban_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.kanbanview_toolbar);
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// On a recreated activity the fragment manager restores the earlier fragment with its
		// arguments; replacing it again would discard that restored one.
		if (savedInstanceState == null) {
			ZCComponent component = getIntent().getParcelableExtra("ZCCOMPONENT");
			Fragment fragment = new KanbanViewFragment();
			Bundle arguments = new Bundle();
			// Falls back to the app-wide current component when the caller passed none in the
			// intent.
			arguments.putParcelable("ZC_COMPONENT", component != null ? component : ZOHOCreator.getCurrentComponent());
			arguments.putBoolean("IS_STORED_VIEW", false);
			arguments.putBoolean("IS_CACHED", getIntent().getBooleanExtra("ISCACHED", false));
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
		// A kanban fragment takes the back key itself; with no fragment or any other kind, the
		// activity's default back runs.
		if (fragment instanceof KanbanViewBaseFragment) {
			((KanbanViewBaseFragment) fragment).onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies the system configuration as though it had just changed, but only when the two
		// differ.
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
