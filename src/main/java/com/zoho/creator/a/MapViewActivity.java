/*
 * Hosts a map fragment in fragment_place under a themed toolbar whose back button routes to
 * onBackPressed. Permission results and back presses go on to the hosted fragment when it is a
 * MapViewFragment. Font-scale changes are applied to a hosted FormFragment's view. The last font
 * scale seen is kept in activityFontScale so each configuration change can rescale from the old
 * value to the new one.
 */
package com.zoho.creator.a;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class MapViewActivity extends ZCBaseActivity {

	private float activityFontScale = 0;  
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The app theme is applied before super.onCreate and setContentView so the inflated views
    	// pick it up; with no current application the activity keeps its own theme.
    	ZCApplication zcApp=ZOHOCreator.getCurrentApplication();
	    if(zcApp!=null) {
			MobileUtil.setTheme(zcApp.getThemeColor(), MapViewActivity.this);
	    }
	    
		super.onCreate(savedInstanceState);
		// Starting font scale, 1 when the system setting is absent; onConfigurationChanged
		// compares against it.
		activityFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
        setContentView(R.layout.activity_mcmap_view);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBarStartScreen);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        MobileUtil.setTitleBarFromTheme(this, toolbar,1,"");
        setListenerForToolbarButtons(toolbar);
        
        GoogleMapViewFragment zcMapViewFrag = new GoogleMapViewFragment();
		FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();

		fragTransaction.replace(R.id.fragment_place, zcMapViewFrag);
		fragTransaction.commit();
    }

    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isOfflineInitiatedUser) {
    }
    
    public void setListenerForToolbarButtons(Toolbar toolbar) {
		if (toolbar != null) {
			// The toolbar must contain backCancelActionLayout; a click goes through this
			// activity's onBackPressed.
			RelativeLayout btnBack = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

		}
	}
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded only when the hosted fragment is a MapViewFragment; any other fragment gets no
		// result from here.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof MapViewFragment) {
			((MapViewFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment_place))).onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public void onBackPressed() {
    	// Back never reaches super, so when the hosted fragment is not a MapViewFragment the press
    	// is ignored.
    	if(getSupportFragmentManager().findFragmentById(R.id.fragment_place)instanceof MapViewFragment) {
    		MapViewFragment mapViewFragment=(MapViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    		mapViewFragment.onBackPressed();
    	}
    }
    
    @Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		MobileUtil.changeDisplayMetricsForConfiguration(this,configuration);
		float scale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
		// Acts only on a real font-scale change: a hosted FormFragment's text is resized from the
		// old scale to the new one, and the new scale is stored so the next change starts from it.
		if(scale != (activityFontScale)) {
			if (getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof FormFragment) {
				View contentView = ((FormFragment)(getSupportFragmentManager().findFragmentById(R.id.fragment_place))).getFragmentView();
				MobileUtil.updateFontSize(contentView, scale, activityFontScale);
			}
			activityFontScale = scale;
    	}
	}
	
	@Override
	public void onResume() {
		// If the app's configuration differs from the system one, it is brought back in line
		// before the activity resumes, using the same path as a configuration change.
		if(MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		}
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added leaves the options menu empty.
        return true;
    }

}
