/*
 * Builds a screen of a toolbar over a list, filled once in onCreate from the recent-address file
 * in the app's private files directory. The same parsed list feeds the adapter and the tap
 * handler, so a tapped row's position is also its index in that list. An absent file is read as
 * null and handed to the parser as it is. Offline and online switches change nothing here.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.List;

/**
 * The addresses chosen lately for address fields (kept by MobileUtil, newest first). Tapping one
 * returns RESULT_OK with it as JSON in "SEARCHADDRESS".
 */
public class ZCMapViewRecentSearchHistoryActivity extends ZCBaseActivity {

	/**
	 * Builds the whole view in code. The content layout is created before the toolbar is inflated,
	 * so the toolbar can take its layout params from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
		Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.include_custom_toolbar, contentLayout, false);
		contentLayout.addView(toolbar);
		ListView listView = new ListView(this);
		// Height 0 with weight 1 makes the list take all the height left under the toolbar.
		contentLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(contentLayout);
		setSupportActionBar(toolbar);
		// The title text is empty; the theme helper colours the toolbar.
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar's back area behaves like the system back key, so the screen closes
				// without a result and the caller sees RESULT_CANCELED.
				onBackPressed();
			}
		});

		// The same file name holds the history the rest of the app keeps. A missing file is not an
		// error here: it simply gives no JSON to parse.
		File recentSearchesFile = new File(getFilesDir(), "RecentSearchedAddressesFile.json");
		String searchesJson = recentSearchesFile.exists() ? ZOHOCreator.readResponseFromFile(recentSearchesFile) : null;
		final List<SearchedAddress> recentAddresses = MobileUtil.parseForSearchedAddress(searchesJson);
		// The third argument is true here and false on the search screen; both screens share this
		// adapter class.
		listView.setAdapter(new AdapterForMapViewRecentSearches(this, recentAddresses, true));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				// recentAddresses is final and the very list given to the adapter, so position
				// indexes the row the user tapped. The whole address goes back as JSON text for
				// the caller to parse.
				result.putExtra("SEARCHADDRESS", recentAddresses.get(position).getJSONValueOfAddress().toString());
				setResult(Activity.RESULT_OK, result);
				finish();
			}
		});
	}

	/**
	 * Nothing to refresh: the list comes from a local file and needs no network.
	 */
	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
