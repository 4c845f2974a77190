package com.zoho.creator.a;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.manageengine.creator.a.R;

/**
 * Full-screen chooser of several choices, for lookups and fields with many choices. It hosts the
 * list of chosen choices (MultiSelectedFragment, when "MULTISELECTED_FRAGMENT" is set) or the list
 * to choose from (MultiSelectFragment) under a toolbar; the fragments read the field from the
 * "LOOKUP_FIELD" and "choiceValue" user objects and return RESULT_OK with the choices set on the
 * record value.
 */
public class MultiSelectActivity extends ZCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(getLayoutInflater().inflate(R.layout.include_custom_toolbar, contentLayout, false));
		FrameLayout fragmentPlace = new FrameLayout(this);
		fragmentPlace.setId(R.id.fragmentForMultiSelectListItems);
		contentLayout.addView(fragmentPlace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(contentLayout);
		if (savedInstanceState == null) {
			ZCFragment fragment;
			if (getIntent().getBooleanExtra("MULTISELECTED_FRAGMENT", false)) {
				fragment = new MultiSelectedFragment();
			} else {
				fragment = new MultiSelectFragment();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fragmentForMultiSelectListItems, fragment).commit();
		}
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
