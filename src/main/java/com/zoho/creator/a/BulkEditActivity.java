/*
 * Builds the screen in code as a toolbar over a fragment container, adds BulkEditFragment on first
 * creation and routes the toolbar's cancel and done clicks. Cancel goes to the activity's back
 * handling. Done goes to the fragment's positive action.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;

/**
 * The bulk edit of the chosen records on a phone: BulkEditFragment under a toolbar whose done
 * button opens the form with the ticked fields. It returns RESULT_OK once the records are saved.
 */
public class BulkEditActivity extends ZCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When MobileUtil restarts the app from the splash screen, nothing else is set up here.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.include_custom_toolbar, contentLayout, false);
		contentLayout.addView(toolbar);
		FrameLayout fragmentPlace = new FrameLayout(this);
		fragmentPlace.setId(R.id.fragment_place);
		// Height 0 with weight 1 makes the container fill the space below the toolbar.
		contentLayout.addView(fragmentPlace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(contentLayout);
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 2, getString(R.string.ui_label_edit));
		// After recreation the fragment manager restores the fragment itself, so a new one is
		// added only on first creation. commitNow adds it at once rather than later.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place, new BulkEditFragment()).commitNow();
		}
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		toolbar.findViewById(R.id.doneActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment is looked up at click time, so a restored instance is found too.
				BulkEditFragment fragment = (BulkEditFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_place);
				if (fragment != null) {
					fragment.onPositiveBtnPressed();
				}
			}
		});
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
