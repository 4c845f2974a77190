/*
 * Hosts either the search history list or the details of one history entry in a single fragment
 * container, chosen from the launching intent. Both modes need a current report from ZOHOCreator.
 * In detail mode the toolbar's Apply button asks the detail fragment to apply the entry, logs an
 * analytics event and returns RESULT_OK. Fragments can reach the report through getZCView.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class SearchHistoryActivity extends ZCBaseActivity implements ReportActionsHelper {
	
	private ZCReport zcReport;
	private Fragment fragment;
	private Toolbar mToolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zcReport = ZOHOCreator.getCurrentView();
		// The report is read before the splash check; with no current report, no layout is set and
		// no fragment is added.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) return;
		if (zcReport != null) {
			MobileUtil.setTheme(MobileUtil.getThemeColorType(), this);
			setContentView(R.layout.activity_searchhistory);
			mToolbar = (Toolbar) findViewById(R.id.toolBar);
			FrameLayout container = (FrameLayout) findViewById(R.id.fragment_place);
			setSupportActionBar(mToolbar);
			// Detail mode needs both the IsSearchHistoryDetailView flag and a selectedHistory
			// extra; otherwise the list fragment is shown.
			if (getIntent().getBooleanExtra("IsSearchHistoryDetailView", false) && getIntent().hasExtra("selectedHistory")) {
				SearchHistoryDetailFragment searchHistoryDetailFragment = new SearchHistoryDetailFragment();
				MobileUtil.setTitleBarFromTheme(SearchHistoryActivity.this, mToolbar, 3, getResources().getString(R.string.ui_label_history));
				fragment = searchHistoryDetailFragment;
			} else {
				SearchHistoryFragment searchHistoryFragment = new SearchHistoryFragment();
				MobileUtil.setTitleBarFromTheme(SearchHistoryActivity.this, mToolbar, 1, getResources().getString(R.string.ui_label_history));
				fragment = searchHistoryFragment;
			}
			// This runs after the fragment is chosen because the Apply button is wired only when
			// it is the detail fragment.
			setListenerForToolbarButtons(mToolbar);
			if (zcReport.isShowingOfflineView()) {
				toggleOfflineAndOnlineMode(ZOHOCreator.getCurrentView().isShowingOfflineView(), MobileUtil.isNetworkAvailable(this));
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();

			ft.replace(container.getId(), fragment);
			// Allowing state loss lets the commit go through even after the activity state has
			// been saved, but then the change may not be restored.
			ft.commitAllowingStateLoss();
		}
	}
	
	public void setListenerForToolbarButtons(Toolbar toolbar) {
        if (toolbar != null) {
        	RelativeLayout cancelLayout = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	onBackPressed ();
                }
            });
            if (fragment instanceof SearchHistoryDetailFragment) {
                ProximaNovaTextView doneTextView = (ProximaNovaTextView) toolbar.findViewById(R.id.doneActionTextView);
                MobileUtil.setTextAllCaps(doneTextView, getResources().getString(R.string.searchfilterhistory_label_apply), true);

                doneTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The instanceof check above means this field holds the detail fragment.
                        final SearchHistoryDetailFragment fragment = (SearchHistoryDetailFragment) SearchHistoryActivity.this.fragment;
                        fragment.applySearchHistory();
                        CreatorJAnalyticsUtil.addEvent("Report","Search History applied");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }
    }

	@Override
	public ZCReport getZCView() {
		return zcReport;
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineViewCurrent, boolean isNetworkAvailable) {
		
	}

	/**
	 * This screen always reports a non-tablet layout.
	 */
	@Override
	public boolean isTabletView() {
		return false;
	}
}
