/*
 * Lets the user search places by text and returns the chosen one. Each change to the search box
 * cancels the pending search and schedules a new one 750 ms later on the main-thread handler. When
 * the delay passes without another edit, a SearchTask asks the geocoder, off the main thread, for
 * at most SEARCH_LIMIT addresses. Its onPostExecute replaces both foundAddresses and the adapter's
 * list with that result, so a tapped position indexes foundAddresses. onDestroy drops any search
 * still waiting in the handler.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places by the text typed (the device's geocoder, once typing pauses). Tapping a place
 * returns RESULT_OK with "LAT_LONG" ("lat,lng"), "SELECTED_ADDRESS" and "SELECTED_POSTAL_CODE".
 */
public class ZCMapViewSearchActivity extends ZCBaseActivity {

	/**
	 * The most addresses one geocoder lookup asks for, so the list never holds more than this many
	 * rows.
	 */
	private static final int SEARCH_LIMIT = 10;

	/**
	 * Created with the activity on the main thread, so the delayed searches it posts run on the
	 * main thread. That is needed because AsyncTask.execute must be called from there.
	 */
	private final Handler handler = new Handler();
	/**
	 * Kept in step with the adapter's list by onPostExecute: a row's position is an index into
	 * this list.
	 */
	private final List<SearchedAddress> foundAddresses = new ArrayList<SearchedAddress>();
	/**
	 * Starts with an empty list; it only fills once the first search returns.
	 */
	private AdapterForMapViewRecentSearches adapter;
	/**
	 * The search posted last and not yet run; afterTextChanged cancels it before posting the next
	 * one.
	 */
	private Runnable pendingSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
		Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.include_custom_toolbar, contentLayout, false);
		contentLayout.addView(toolbar);
		final ProximaNovaEditText searchEditText = new ProximaNovaEditText(this);
		searchEditText.setHint(R.string.ui_label_search);
		searchEditText.setSingleLine(true);
		// 12 dp in pixels, rounded to nearest: at density 2.0 this is 24.5, truncated to 24.
		int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
		searchEditText.setPadding(padding, padding, padding, padding);
		// The box sizes to its text, and the list below takes the rest of the height.
		contentLayout.addView(searchEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ListView listView = new ListView(this);
		contentLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(contentLayout);
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		adapter = new AdapterForMapViewRecentSearches(this, new ArrayList<SearchedAddress>(), false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// foundAddresses holds the same addresses the adapter shows, so position picks the
				// tapped one.
				SearchedAddress address = foundAddresses.get(position);
				Intent result = new Intent();
				// Latitude and longitude joined by a comma with no space, as "12.5,77.6".
				result.putExtra("LAT_LONG", address.getLat() + "," + address.getLon());
				result.putExtra("SELECTED_ADDRESS", address.getDisplayAddress());
				result.putExtra("SELECTED_POSTAL_CODE", address.getPostalcode());
				// The caller reads the three extras only when the result is RESULT_OK.
				setResult(Activity.RESULT_OK, result);
				finish();
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Without this, every keystroke would start its own geocoder lookup.
				if (pendingSearch != null) {
					handler.removeCallbacks(pendingSearch);
				}
				pendingSearch = new Runnable() {
					@Override
					public void run() {
						// Reads the editable when the runnable runs, not when it was posted, so
						// the search uses the text as it stands after the last edit.
						new SearchTask(s.toString()).execute();
					}
				};
				// Debounce: typing "abc" with less than 750 ms between keys cancels the searches
				// for "a" and "ab", and only "abc" is searched.
				handler.postDelayed(pendingSearch, 750);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A null token removes every callback and message, so a search still waiting cannot start
		// a task after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}

	/**
	 * One geocoder lookup for the text the user stopped typing at.
	 */
	private class SearchTask extends AsyncTask<Object, Object, List<SearchedAddress>> {

		private final String searchText;

		SearchTask(String searchText) {
			this.searchText = searchText;
		}

		@Override
		protected List<SearchedAddress> doInBackground(Object... params) {
			// Runs on the background thread because a geocoder lookup can block on the network.
			return MobileUtil.getSearchedAddressFromGeocoder(ZCMapViewSearchActivity.this, searchText, SEARCH_LIMIT);
		}

		@Override
		protected void onPostExecute(List<SearchedAddress> addresses) {
			// The list is replaced, not appended to, so only the latest result shows.
			// foundAddresses and the adapter get the same addresses in the same order.
			foundAddresses.clear();
			foundAddresses.addAll(addresses);
			adapter.updateSearchedAddressList(addresses);
		}
	}
}
