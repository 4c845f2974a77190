/*
 * Hosts an IntegrationFieldSearchFragment on a screen with a toolbar at the top, and keeps the
 * fragment in step with system settings. onCreate records the font scale, may hand control to the
 * splash flow, sets up the action bar and theme, and then places the fragment in fragment_place.
 * Later callbacks pass activity results to that fragment. They also ask it to refresh its list
 * when the system font scale no longer matches the one stored in activityFontScale.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class IntegrationFieldSearchActivity extends ZCBaseActivity
{

	private IntegrationFieldSearchFragment searchFragment;
	private Toolbar mToolbar;
	/**
	 * Last system font scale this screen was laid out with; it starts at 1.0 and
	 * onConfigurationChanged compares against it.
	 */
	private float activityFontScale=1.0f;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The scale is read before the splash check below, so it is recorded even when the method
		// returns early.
		activityFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
		
		// When this returns true, the layout, toolbar and fragment are never set up, so
		// searchFragment stays null; the later callbacks null-check it for this reason.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) return;
		
		ZCViewUtil.createSearchOperatorMap(this);
		setContentView(R.layout.activity_apply_criteria_in_report);
		
		mToolbar = (Toolbar) findViewById(R.id.activity_toolBar);
		setSupportActionBar(mToolbar);
		
		
		if(MobileUtil.getIsStandAloneApp())
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setElevation(0f);
		
		// The theme color is applied only when a current application exists; otherwise the
		// layout's default colors stay.
		ZCApplication currentApplication = ZOHOCreator.getCurrentApplication();
		if (currentApplication != null) {
			MobileUtil.setTheme(currentApplication.getThemeColor(), this);
		}

		searchFragment = new IntegrationFieldSearchFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_place, searchFragment);
		fragmentTransaction.commit();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		MobileUtil.showHideFloatingButton(false);
		// When the app configuration differs from the system one, this reuses
		// onConfigurationChanged with the system configuration, so display metrics are reapplied
		// and a changed font scale refreshes the list.
		if(MobileUtil.isAppConfigurationDifferentFromSystem(this))
			this.onConfigurationChanged(Resources.getSystem().getConfiguration());
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only once the fragment exists.
		if(searchFragment!=null)
			searchFragment.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}




	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineEnabled , boolean isPreviousOfflineEnabled )
	{
		// Recolors the status bar using the toolbar and the new offline state; the previous state
		// is not used.
		MobileUtil.setStatusBarFromTheme(this,mToolbar,isOfflineEnabled);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		MobileUtil.changeDisplayMetricsForConfiguration(this,newConfig);
			
		float fontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
		// Example: with 1.0 stored and a system scale of 1.15, the stored value becomes 1.15 and
		// the list is refreshed once; a second call at 1.15 does nothing.
		if(fontScale!=activityFontScale)
		{
			activityFontScale=fontScale;
			if(searchFragment!=null)
				searchFragment.refreshListView();
		}
	}
	 

	
}
