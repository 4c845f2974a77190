/*
 * Builds the screen in code in onCreate and keeps a small shared state: the tapped choice, the
 * trimmed search text and a loading flag. Typing filters the choices already on the record value
 * through showChoices. Server paging goes loadMoreChoices, then ZCAsyncTask, then
 * doInBackground(task) off the main thread, then onPostExecute, which clears the flag and
 * refreshes the list. A tap writes the result into the record value before the activity finishes.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen chooser of one choice, for lookups, external (CRM) fields and fields with many
 * choices. The field comes in the "LOOKUP_FIELD" user object and its record value in
 * "choiceValue"; the extras give the form layout ("formLayout") and the field's tool tip
 * ("TOOLTIP_TYPE", "TOOLTIP_MESSAGE"). A lookup's or external field's choices are loaded from the
 * server page by page as the list is scrolled, and searched there; other fields are searched in
 * the list; an integration field's search box opens IntegrationFieldSearchActivity. Tapping a
 * choice sets it (tapping the chosen one clears it) on the record value and returns RESULT_OK.
 */
public class SingleSelectChoiceActivity extends ZCBaseActivity implements ZCTaskInvoker {

	private ZCRecordValue recordValue;
	private ZCField field;
	private ListView choiceListView;
	private SingleSelectChoiceAdapter adapter;
	/**
	 * The same list object is handed to the adapter in onCreate, so it is filled before the
	 * adapter is built.
	 */
	private final List<ZCChoice> shownChoices = new ArrayList<ZCChoice>();
	/**
	 * Starts as the record's current choice and is passed to the adapter on every refresh, so the
	 * tick survives filtering.
	 */
	private ZCChoice searchedSelectedChoice;
	/**
	 * Always trimmed. An empty value means no filtering in showChoices and no search string on the
	 * server.
	 */
	private String filterText = "";
	private boolean isServerChoices;
	/**
	 * Set before the task starts and cleared in onPostExecute, so scroll events and the search key
	 * cannot start a second load meanwhile.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared user objects read below do not survive a killed process, so the app is
		// restarted from the splash instead.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		recordValue = (ZCRecordValue) MobileUtil.getUserObject("choiceValue");
		field = (ZCField) MobileUtil.getUserObject("LOOKUP_FIELD");
		if (recordValue == null || field == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		isServerChoices = field.isLookup() || field.getType() == ZCFieldType.EXTERNAL_FIELD || getIntent().getBooleanExtra("ISCRM", false);
		searchedSelectedChoice = recordValue.getChoiceValue();

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
		Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.include_custom_toolbar, contentLayout, false);
		contentLayout.addView(toolbar);
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, field.getDisplayName());
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		float scale = getResources().getDisplayMetrics().density;
		// Converts 12 dp to pixels with rounding. For example, a density of 2.0 gives 24.5, stored
		// as 24.
		int padding = (int) (12 * scale + 0.5f);
		if (getIntent().getIntExtra("TOOLTIP_TYPE", 0) == 1 && getIntent().getStringExtra("TOOLTIP_MESSAGE") != null) {
			ProximaNovaTextView toolTipTextView = new ProximaNovaTextView(this);
			toolTipTextView.setText(getIntent().getStringExtra("TOOLTIP_MESSAGE"));
			toolTipTextView.setPadding(padding, padding, padding, padding);
			contentLayout.addView(toolTipTextView);
		}

		ProximaNovaEditText searchEditText = new ProximaNovaEditText(this);
		searchEditText.setHint(R.string.ui_label_search);
		searchEditText.setSingleLine(true);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setPadding(padding, padding, padding, padding);
		contentLayout.addView(searchEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		choiceListView = new ListView(this);
		// Height 0 with weight 1 lets the list take whatever height the toolbar, tooltip and
		// search box leave.
		contentLayout.addView(choiceListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(contentLayout);

		int formLayoutType = getIntent().getIntExtra("formLayout", 1);
		shownChoices.addAll(recordValue.getChoices());
		adapter = new SingleSelectChoiceAdapter(this, shownChoices, searchedSelectedChoice, formLayoutType, getIntent().getBooleanExtra("ISCRM", false));
		choiceListView.setAdapter(adapter);
		choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.toggleChecked(position);
				// Stores whatever searchedSelectedChoice holds after toggleChecked, which may be
				// null when the tapped choice was already chosen.
				recordValue.setChoiceValue(searchedSelectedChoice);
				// The typed "other" text is kept only while the allow-other choice stays selected.
				// Any other choice, or none, drops it.
				if (searchedSelectedChoice == null || !ZCRecordValue.allowOtherChoiceKey.equals(searchedSelectedChoice.getKey())) {
					recordValue.setOtherChoiceValue(null);
				}
				recordValue.setChoiceValueChange(true);
				setResult(Activity.RESULT_OK);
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
			public void afterTextChanged(Editable s) {
				// Every edit refilters the loaded choices at once, for server fields too. The
				// server is asked only when the search key is pressed.
				filterText = s.toString().trim();
				showChoices();
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A lookup is searched on the server: the loaded pages give way to the matches.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && isServerChoices && !isLoading) {
					// An empty box sends a null search string rather than an empty one.
					recordValue.setSearchString(filterText.isEmpty() ? null : filterText);
					recordValue.addChoices(new ArrayList<ZCChoice>());
					recordValue.setLastReachedForChoices(false);
					loadMoreChoices();
					// Returning true consumes the search action. False leaves it to the default
					// handling.
					return true;
				}
				return false;
			}
		});
		if (field.getType() == ZCFieldType.INTEGRATION) {
			// An integration field is searched by its display fields, on a screen of their own.
			searchEditText.setFocusable(false);
			searchEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobileUtil.setUserObject("SEARCH_ZCFIELD", field);
					// Request code 4000 is the one onActivityResult checks.
					startActivityForResult(new Intent(SingleSelectChoiceActivity.this, IntegrationFieldSearchActivity.class), 4000);
				}
			});
		}
		choiceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible. The totalItemCount guard keeps an empty list
				// from triggering it; the empty server case is loaded once below. Repeated calls
				// are dropped by the guards in loadMoreChoices.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadMoreChoices();
				}
			}
		});
		if (isServerChoices && recordValue.getChoices().isEmpty()) {
			loadMoreChoices();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The integration search changed: its matches replace the loaded pages.
		if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
			recordValue.addChoices(new ArrayList<ZCChoice>());
			recordValue.setLastReachedForChoices(false);
			loadMoreChoices();
		}
	}

	private void loadMoreChoices() {
		// Does nothing for in-list fields, while a page is loading, or once the record marks its
		// choices as complete.
		if (!isServerChoices || isLoading || recordValue.isLastReachedForChoices()) {
			return;
		}
		isLoading = true;
		new ZCAsyncTask(this).execute();
	}

	/** The loaded choices whose text contains the search text, any case. */
	private void showChoices() {
		List<ZCChoice> matches = new ArrayList<ZCChoice>();
		for (ZCChoice choice : recordValue.getChoices()) {
			String display = choice.getDisplayValue();
			// Match is case-insensitive. For example, "ab" matches "Cable". A choice with no
			// display text shows only while the filter is empty.
			if (filterText.isEmpty() || (display != null && display.toLowerCase().contains(filterText.toLowerCase()))) {
				matches.add(choice);
			}
		}
		adapter.setZCChoicesAndSelChoice(matches, searchedSelectedChoice);
		adapter.notifyDataSetChanged();
	}

	/** Called by the adapter with the choice now ticked, null when none. */
	public void setSearchedSelectedChoices(ZCChoice choice) {
		searchedSelectedChoice = choice;
	}

	/** Runs off the main thread: loads the next page of the lookup's choices. */
	public void doInBackground(ZCAsyncTask task) throws ZCException {
		int pageSizeBefore = recordValue.getChoices().size();
		List<ZCChoice> choices = ZOHOCreator.getMoreChoices(recordValue, MobileUtil.isNetworkAvailable(this));
		// Appends the page only if the list size has not changed since the fetch began.
		if (choices != null && recordValue.getChoices().size() == pageSizeBefore) {
			recordValue.appendChoices(choices);
		}
		// Paging stops on a null or empty page, or when nothing was appended. For example, 50
		// loaded plus a page of 50 gives 100 and paging continues.
		if (choices == null || choices.isEmpty() || recordValue.getChoices().size() == pageSizeBefore) {
			recordValue.setLastReachedForChoices(true);
		}
	}

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
	}

	@Override
	public void onPostExecute() {
		// Refreshes through the filter, so a new page shows only its rows that match the current
		// search text.
		isLoading = false;
		showChoices();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public int getProgressBarId() {
		return 0;
	}

	@Override
	public void setProgressBarId(int progressBarId) {
	}

	@Override
	public int getReloadPageId() {
		return 0;
	}

	@Override
	public boolean getShowCrouton() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// The cancel result is set before the superclass finishes the activity, so the caller sees
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
