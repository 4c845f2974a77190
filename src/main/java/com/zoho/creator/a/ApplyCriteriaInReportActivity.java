/*
 * Hosts ApplyCriteriaInReportFragment for the report currently open in the framework, with the
 * app's theme and a custom toolbar. Back presses and activity results are passed to the fragment.
 * A result with request code 0 and RESULT_OK instead runs the fragment's success handler and
 * closes this screen with RESULT_OK. It also tracks the system font scale so that the fragment's
 * list is refreshed when the text size changes.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class ApplyCriteriaInReportActivity extends ZCBaseActivity {

    private Toolbar mToolbar;
    private ZCReport zcReport;
    private ApplyCriteriaInReportFragment actionFragment;
    private float activityFontScale = 1.0f;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the font scale seen at creation, defaulting to 1, so onConfigurationChanged can
        // detect a change.
        activityFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
        if(MobileUtil.startAppFromSplashIfAppKilled(this)){
            return;
        }
        // Without a current report the activity returns with no layout set.
        if(ZOHOCreator.getCurrentView() == null){
            return;
        }
        // The search operator map is prepared before the fragment that uses the report is created.
        ZCViewUtil.createSearchOperatorMap(this);
        zcReport = ZOHOCreator.getCurrentView();
        setContentView(R.layout.activity_apply_criteria_in_report);
        mToolbar = (Toolbar) findViewById(R.id.activity_toolBar);
        setSupportActionBar(mToolbar);
        if (MobileUtil.getIsStandAloneApp()) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // Home, up, title and logo are hidden so that only the custom toolbar view shows, and
        // elevation 0 removes the bar's shadow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setElevation(0);

        ZCApplication currentApp = ZOHOCreator.getCurrentApplication();
        if( currentApp != null ) {
            MobileUtil.setTheme(currentApp.getThemeColor(), this);
        }

        // The offline status is applied at start only when the report is showing its offline view.
        if(zcReport.isShowingOfflineView()) {
            toggleOfflineAndOnlineMode(zcReport.isShowingOfflineView(), MobileUtil.isNetworkAvailable(this));
        }

        actionFragment = new ApplyCriteriaInReportFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_place, actionFragment);
        ft.commit();

    }

    @Override
    public void onResume(){
        super.onResume();
        MobileUtil.showHideFloatingButton(false);
        // If the app's configuration differs from the system's, the system configuration is
        // replayed through onConfigurationChanged so display metrics and font scale catch up.
        if(MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
            onConfigurationChanged(Resources.getSystem()
                    .getConfiguration());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK runs the fragment's success handler and passes RESULT_OK
        // back; every other result goes to the fragment's own onActivityResult.
        if(resultCode == RESULT_OK && requestCode == 0){
            if(actionFragment != null){
                actionFragment.onSuccessClick();
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if (actionFragment != null) {
                actionFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment is told first so it can react before the activity's default back handling
        // finishes it.
        if (actionFragment != null) {
            actionFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOnline, boolean isNetworkAvailable) {
        // Status bar colour follows the online state.
        MobileUtil.setStatusBarFromTheme(this, mToolbar, isOnline);
    }

    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
        float fontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
        // Exact float comparison: a scale moving from 1.0 to 1.15 stores 1.15 and refreshes the
        // list once, and later calls at 1.15 do nothing.
        if(fontScale != activityFontScale) {
            activityFontScale = fontScale;
            if(actionFragment != null){
                actionFragment.refreshListView();
            }
        }
    }
}
