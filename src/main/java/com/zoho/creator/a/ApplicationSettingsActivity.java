/*
 * Hosts the application settings screen for the current application. It takes its theme from that
 * application, sets up a toolbar whose back area behaves like the back button, and places an
 * AppSettingsFragment in the layout container. executeTranslationChanges closes the screen with
 * RESULT_OK so the caller can react.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

public class ApplicationSettingsActivity extends ZCBaseActivity {


    List<String> appSettingsList = new ArrayList<String>();
    private ZCApplication currentApplication;
    Toolbar toolbar = null;
    private int themeColor;
    private String fontFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isFixedFontScale = true;
        super.onCreate(savedInstanceState);

        currentApplication = ZOHOCreator.getCurrentApplication();
        // When the helper restarts the app from the splash screen, the rest of setup is skipped.
        if(MobileUtil.startAppFromSplashIfAppKilled(this)){
            return;
        }
        // With no current application nothing is inflated and the screen stays blank.
        if(currentApplication != null){
            themeColor = currentApplication.getThemeColor();
            fontFamily = currentApplication.getFont();
            MobileUtil.setTheme(currentApplication.getThemeColor(), this);
            setContentView(R.layout.app_settings_layout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            MobileUtil.setTitleBarFromTheme(this, toolbar, 1, getString(R.string.appsettings_label_title));
            RelativeLayout backCancelLayout = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);
            backCancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            AppSettingsFragment accSettingFrag = new AppSettingsFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.appSettingFragment, accSettingFrag);
            ft.commit();
        }
    }

    /**
     * Left empty, so switching between online and offline changes nothing on this screen.
     */
    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOnline, boolean isNetworkAvailable) {

    }

    /**
     * Ends the screen with RESULT_OK so the launching screen learns that translation settings
     * changed.
     */
    public void executeTranslationChanges() {
        setResult(RESULT_OK);
        finish();
    }
}
