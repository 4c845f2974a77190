/*
 * Hosts a calendar screen inside a toolbar layout. On create it stops early if the app has to
 * restart from the splash screen, makes sure the files-directory property is set, applies the
 * current application's theme and places a CalendarInitialFragment in the fragment_place
 * container. The hardware back key, the action bar's home item and the toolbar's back layout all
 * lead to onBackPressed, which lets the hosted CalendarInitialFragment react before the default
 * back handling runs. onResume and onConfigurationChanged keep display metrics in line with the
 * system configuration, and onStop cancels the async task if one has been set.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.Calendar;
import java.util.HashMap;

public class CalenderActivity extends ZCBaseActivity {

	private ZCAsyncTask asyncTask;
	public ZOHOUser zohoUser = null;

	private int state = 10;

	private Calendar cal = null;
	private boolean isCustomerPortal = false;

	private HashMap<Integer, Boolean> chkCal = new HashMap<>();
	private HashMap<Integer, Boolean> chkLst = new HashMap<>();

	private int groupPosition = 0;
	private int childPosition = 0;

	private ZCReport zcReport = null;
	private Activity mActivity ;

	private Fragment fr = null;

	private boolean intent_isFromSection = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// When the splash redirect is taken, the method returns before setContentView, so no
		// layout, toolbar or fragment is set up for this instance.
		if (MobileUtil.startAppFromSplashIfAppKilled(CalenderActivity.this)) {
			return;
		}
		// The property is filled with the internal files directory path when it is null or an
		// empty string, and is left as it is otherwise.
		if (ZOHOCreator.getProperty("FILES_DIR_PATH") == null
				|| (ZOHOCreator.getProperty("FILES_DIR_PATH") != null && ZOHOCreator
						.getProperty("FILES_DIR_PATH").length() == 0)) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", this.getFilesDir()
					.getPath().toString());
		}

		ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
		// The theme is applied before the layout is inflated, and only when a current application
		// exists.
		if (zcApplication != null) {
			MobileUtil.setTheme(zcApplication.getThemeColor(), this);
		}


		setContentView(R.layout.activity_mcrecord);
		Toolbar toolBarStartScreen = (Toolbar) findViewById(R.id.toolBarStartScreen);
		MobileUtil.setTitleBarFromTheme(this,toolBarStartScreen,1,"");
		// The back-layout listener is attached before the toolbar becomes the support action bar.
		setListenerForToolbarButtons(toolBarStartScreen);
		setSupportActionBar(toolBarStartScreen);

		// On recreation the FragmentManager restores the fragment it already had, so adding it
		// again here would put a second copy in the container.
		if (savedInstanceState == null) {
			CalendarInitialFragment calenderInitialFragment = new CalendarInitialFragment();

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.add(R.id.fragment_place, calenderInitialFragment );
			fragmentTransaction.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu adds no items of its own.
		return true;
	}

	@Override
	public void onBackPressed() {
		// The hosted fragment's handler runs first, and super.onBackPressed() then runs in every
		// case, whatever the fragment did.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
		if(f instanceof CalendarInitialFragment){
			CalendarInitialFragment cFragment = (CalendarInitialFragment) f;
			cFragment.onBackPressed();
		}
		super.onBackPressed();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// The home item goes through the same back path as the hardware key, and super
				// still receives the item afterwards.
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onResume() {
		super.onResume();
		// When the app's configuration differs from the system one, the system configuration is
		// pushed through onConfigurationChanged so that display metrics match it again.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		}
	}


	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isToOfflineMode, boolean isToOnlineMode) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
	}

	public void setListenerForToolbarButtons(Toolbar toolBarTitleText){
		// A null toolbar is skipped, but a toolbar that is present is expected to contain
		// backCancelActionLayout.
		if(toolBarTitleText != null) {
			RelativeLayout backCancelActionLayout = (RelativeLayout) toolBarTitleText.
					findViewById(R.id.backCancelActionLayout);
			backCancelActionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
		String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
		// A fixed key and value are put into the bundle before super saves its own state, so
		// outState always holds at least this one entry.
		outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The task is cancelled only when one has been assigned to this field.
		if(asyncTask!=null)
			asyncTask.cancelAsyncTask();
	}
}
