/*
 * Hosts the pivot report screen. onCreate records the files directory path if none is set yet and
 * returns early when the app must restart from splash. Otherwise it applies the current
 * application's theme, inflates the layout and sets up the toolbar with the current component's
 * name as title. The toolbar's back layout, the home menu item and the system back key all go
 * through onBackPressed. That method lets a hosted PivotViewFragment cancel its running task
 * before the default back handling closes the screen.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class PivotViewActivity extends ZCBaseActivity {
    private ZOHOUser zohoUser = null;
    @Override
    protected void onToggleOfflineAndOnlineMode(boolean shouldShowOfflinePage, boolean isApplicationCreated) {}

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an absent or empty value is replaced, so a path stored earlier is kept.
        if(ZOHOCreator.getProperty("FILES_DIR_PATH") == null || (ZOHOCreator.getProperty("FILES_DIR_PATH") != null && ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0)){
            ZOHOCreator.setProperty("FILES_DIR_PATH",getFilesDir().getPath().toString());
        }

        // Returning before setContentView skips all view setup, so nothing below may assume the
        // layout exists in that case.
        if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
            return;
        }

        ZCApplication currentApplication = ZOHOCreator.getCurrentApplication();
        if (currentApplication != null) {
            int themeColor = currentApplication.getThemeColor();
            // Theme is applied before setContentView so the inflated views pick it up.
            MobileUtil.setTheme(themeColor, this);
        }

        setContentView(R.layout.activity_pivot_view);

        zohoUser = getIntent().getParcelableExtra("ZOHOUSER");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar_activity);
        // The default navigation icon is removed; back is handled by the custom layout wired in
        // setListenerForToolBarButtons.
        toolbar.setNavigationIcon(null);
        MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");
        setSupportActionBar(toolbar);

        setListenerForToolBarButtons(toolbar);
        TextView title_view = (ProximaNovaTextView)findViewById(R.id.actionBarTitle);
        title_view.setText(ZOHOCreator.getCurrentComponent().getComponentName());
        // Selecting the title and giving it a scrolling movement method let a long component name
        // be scrolled within the bar.
        title_view.setSelected(true);
        title_view.setMovementMethod(ScrollingMovementMethod.getInstance());
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so returning true only lets the menu be shown without adding items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A null or non-pivot fragment fails the instanceof check and only the default back
        // behaviour runs.
        Fragment pivot_view_fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        if(pivot_view_fragment instanceof PivotViewFragment){
            ((PivotViewFragment)pivot_view_fragment).onBackPressed();
        }
        super.onBackPressed();
    }

    /**
     * A null toolbar is ignored; clicks on the back/cancel layout behave like the back key.
     */
    public void setListenerForToolBarButtons(Toolbar toolbar){
        if(toolbar != null){
            RelativeLayout backCancelLayout = (RelativeLayout)toolbar.findViewById(R.id.backCancelActionLayout);
            backCancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
