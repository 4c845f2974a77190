/*
 * Shows the report's current search, filter, group-by and sort-by criteria in a list built by
 * ReportSaveRecyclerAdapter. The toolbar's close action goes back, and its save-as action opens
 * ZCViewUtil's report save options. The report comes from the REPORT_SAVE_ZCVIEW user object, and
 * the activity finishes when that report or the current application is missing, or when
 * startAppFromSplashIfAppKilled returns true. On resume, a configuration that differs from the
 * system one is reapplied through onConfigurationChanged, which also rebinds the list.
 */
package com.zoho.creator.a;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class ReportSaveActivity extends ZCBaseActivity {

    /**
     * Same object as this; kept for use inside the anonymous listeners.
     */
    private AppCompatActivity mActivity;
    private Toolbar mToolbar;

    private RecyclerView mRecyclerView;
    private ReportSaveRecyclerAdapter mAdapter;

    private ZCReport zcReport;

    @Override
    protected void onToggleOfflineAndOnlineMode (boolean wasOfflineMode, boolean wasOnlineMode) {
    }
    /**
     * System font scale read in onCreate, defaulting to 1 when the setting is absent.
     */
    private float activityFontScale = 1.0f;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        activityFontScale = Settings.System.getFloat(getContentResolver(),
                Settings.System.FONT_SCALE, 1f);
        mActivity = this;
        zcReport = (ZCReport) MobileUtil.getUserObject("REPORT_SAVE_ZCVIEW");
        ZCApplication application = ZOHOCreator.getCurrentApplication();
        // Checked before startAppFromSplashIfAppKilled, so a missing report or application
        // finishes without making that call.
        if(zcReport == null || application == null){
            finish();
        }else if(!MobileUtil.startAppFromSplashIfAppKilled (mActivity)){
            MobileUtil.setTheme(application.getThemeColor (), mActivity);
            setContentView (R.layout.activity_report_save);

            mToolbar = (Toolbar) findViewById (R.id.save_report_toolbar);
            MobileUtil.setTitleBarFromTheme(ReportSaveActivity.this, mToolbar, 3,
                    mActivity.getResources().getString(R.string.recordlisting_reportsave_label_savechanges));
            setSupportActionBar (mToolbar);
            setListenerForToolBarButtons ();

            mRecyclerView = (RecyclerView) findViewById (R.id.save_report_recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager (mActivity);
            mRecyclerView.setLayoutManager (layoutManager);
            mAdapter = new ReportSaveRecyclerAdapter (mActivity, zcReport);
            mRecyclerView.setAdapter (mAdapter);

            // Wraps whatever default uncaught-exception handler is in place: the stack trace is
            // printed, and the exception is then passed on to the previous handler when one
            // exists, so the existing crash handling still runs.
            final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(t, e);
                    }
                }
            });

        }else{
            finish();
        }
    }

    /**
     * Relies on the toolbar containing backCancelActionLayout with backCancelActionIcon and
     * doneActionLayout with doneActionTextView; the casts fail if those views are of other types.
     */
    private void setListenerForToolBarButtons () {
        if (mToolbar != null) {
            RelativeLayout closeLayout = (RelativeLayout) mToolbar.findViewById (R.id.backCancelActionLayout);
            ProximaNovaTextView closeIconLabel = (ProximaNovaTextView) closeLayout.findViewById (R.id.backCancelActionIcon);
            // The back/cancel action is given the icon_close text.
            closeIconLabel.setText (mActivity.getResources ().getString (R.string.icon_close));
            closeLayout.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    onBackPressed ();
                }
            });

            RelativeLayout saveAsLayout = (RelativeLayout) mToolbar.findViewById (R.id.doneActionLayout);
            ProximaNovaTextView saveAs = (ProximaNovaTextView) saveAsLayout
                    .findViewById (R.id.doneActionTextView);
            // The save-as label is shown in capitals.
            MobileUtil.setTextAllCaps (saveAs, mActivity.getResources ().getString (R.string.recordlisting_reportsave_label_saveas), true);
            saveAsLayout.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    ZCViewUtil.showReportSaveOptions (mActivity, zcReport);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the system configuration only when the app's own configuration differs from
        // it.
        if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
            Configuration configuration = Resources.getSystem().getConfiguration();
            onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Display metrics are adjusted first, so the delayed rebind below uses them; mRecyclerView
        // is only set when onCreate got past its checks.
        MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);

        // Re-set the adapter shortly after so the list is rebound for the new configuration
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setAdapter (mAdapter);
            }
        }, 100);
    }
}
