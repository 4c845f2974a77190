/*
 * Builds its screen in code: an optional tooltip, a search box, and a list backed by
 * ChoiceArrayAdapter over the record value's choices. The record value and field are taken from
 * MobileUtil user objects. Typing re-filters the choices already loaded, through showChoices. For
 * lookup or external fields, the search key resets the record value's choice list and fetches
 * fresh pages, and reaching the list's end asks for the next page. isLoading keeps one load at a
 * time; pages are appended to the record value's choices, and onPostExecute clears the flag and
 * re-filters.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
 * The choices of a multi-choice field with a tick on those chosen, in MultiSelectActivity. Taps
 * tick and untick; the ticked choices, starting from those already chosen, are kept as "searched
 * selected choices" so that a search, which shows only some choices, does not lose them. A lookup's choices are loaded from the server page by page and
 * searched there. Done sets the ticked choices on the record value and returns RESULT_OK; cancel
 * leaves the record value as it was.
 */
public class MultiSelectFragment extends ZCFragment implements ZCTaskInvoker {

	private View fragmentView;
	private ZCRecordValue recordValue;
	private ZCField field;
	private ChoiceArrayAdapter adapter;
	/**
	 * Filled once and given to the adapter at creation; later filtering hands the adapter new
	 * lists rather than changing this one.
	 */
	private final List<ZCChoice> shownChoices = new ArrayList<ZCChoice>();
	/**
	 * Ticks are kept here across searches, added and removed through the two public methods below;
	 * the adapter is always given a copy of this list, never the list itself.
	 */
	private final List<ZCChoice> searchedSelectedChoices = new ArrayList<ZCChoice>();
	/**
	 * Trimmed text of the search box; empty means every loaded choice is shown.
	 */
	private String filterText = "";
	/**
	 * True for lookup or external fields; only then do paging and server search run.
	 */
	private boolean isServerChoices;
	/**
	 * Set in loadMoreChoices and cleared in onPostExecute, so scroll events and the search key
	 * cannot start a second load while one runs.
	 */
	private boolean isLoading = false;

	@Override
	View getFragmentView() {
		return fragmentView;
	}

	@Override
	void reloadComponent() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ZCBaseActivity mActivity = (ZCBaseActivity) getActivity();
		recordValue = (ZCRecordValue) MobileUtil.getUserObject("choiceValue");
		field = (ZCField) MobileUtil.getUserObject("LOOKUP_FIELD");
		// The field falls back to the record value's own field when none was passed.
		if (field == null && recordValue != null) {
			field = recordValue.getField();
		}
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		fragmentView = layout;
		// With no record value or field there is nothing to show, so the activity ends as
		// cancelled and the bare layout is returned.
		if (recordValue == null || field == null) {
			mActivity.setResult(Activity.RESULT_CANCELED);
			mActivity.finish();
			return fragmentView;
		}
		isServerChoices = field.isLookup() || field.getType() == ZCFieldType.EXTERNAL_FIELD;

		Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.toolBar);
		if (toolbar != null) {
			mActivity.setSupportActionBar(toolbar);
			String title = mActivity.getIntent().getStringExtra("TITLE");
			// A TITLE extra in the intent takes precedence over the field's display name.
			MobileUtil.setTitleBarFromTheme(mActivity, toolbar, 2, title != null ? title : field.getDisplayName());
			toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.onBackPressed();
				}
			});
			toolbar.findViewById(R.id.doneActionLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The adapter's ticked items replace the record value's chosen values, and the
					// change flag is set before the result is returned; the back/cancel button
					// only calls onBackPressed and writes nothing.
					recordValue.setChoiceValues(adapter.getSelectedItems());
					recordValue.setChoicesValueChange(true);
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
				}
			});
		}

		float scale = getResources().getDisplayMetrics().density;
		// 12 dp converted to pixels and rounded: at density 2.0, 12 * 2.0 + 0.5 = 24.5, which
		// truncates to 24.
		int padding = (int) (12 * scale + 0.5f);
		// The tooltip row appears only for TOOLTIP_TYPE 1 with a message present.
		if (mActivity.getIntent().getIntExtra("TOOLTIP_TYPE", 0) == 1 && mActivity.getIntent().getStringExtra("TOOLTIP_MESSAGE") != null) {
			ProximaNovaTextView toolTipTextView = new ProximaNovaTextView(mActivity);
			toolTipTextView.setText(mActivity.getIntent().getStringExtra("TOOLTIP_MESSAGE"));
			toolTipTextView.setPadding(padding, padding, padding, padding);
			layout.addView(toolTipTextView);
		}
		ProximaNovaEditText searchEditText = new ProximaNovaEditText(mActivity);
		searchEditText.setHint(R.string.ui_label_search);
		searchEditText.setSingleLine(true);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.setPadding(padding, padding, padding, padding);
		layout.addView(searchEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ListView listView = new ListView(mActivity);
		// Height 0 with weight 1 lets the list take all the space below the search box.
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		shownChoices.addAll(recordValue.getChoices());
		searchedSelectedChoices.addAll(recordValue.getChoiceValues());
		int formLayoutType = mActivity.getIntent().getIntExtra("formLayout", 1);
		adapter = new ChoiceArrayAdapter(this, mActivity, 0, shownChoices, new ArrayList<ZCChoice>(searchedSelectedChoices), true, field.getFieldName(), formLayoutType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.toggleChecked(position);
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
				// Each keystroke filters only the choices already loaded; a server search waits
				// for the search key.
				filterText = s.toString().trim();
				showChoices();
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH && isServerChoices && !isLoading) {
					// An empty search clears the server search string. The choice list is emptied
					// and the last-page flag reset, so loadMoreChoices fetches the first page of
					// the new results. The isLoading check above keeps this reset from happening
					// while a load runs.
					recordValue.setSearchString(filterText.isEmpty() ? null : filterText);
					recordValue.addChoices(new ArrayList<ZCChoice>());
					recordValue.setLastReachedForChoices(false);
					loadMoreChoices();
					return true;
				}
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible. totalItemCount > 0 stops an empty list from
				// triggering loads; the first load is started separately below.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadMoreChoices();
				}
			}
		});
		// Server choices not loaded yet get their first page at once.
		if (isServerChoices && recordValue.getChoices().isEmpty()) {
			loadMoreChoices();
		}
		return fragmentView;
	}

	private void loadMoreChoices() {
		// No load for local choices, while one runs, or after the last page.
		if (!isServerChoices || isLoading || recordValue.isLastReachedForChoices()) {
			return;
		}
		isLoading = true;
		new ZCAsyncTask(this).execute();
	}

	private void showChoices() {
		List<ZCChoice> matches = new ArrayList<ZCChoice>();
		for (ZCChoice choice : recordValue.getChoices()) {
			String display = choice.getDisplayValue();
			// Case-insensitive substring match on the display value: the filter "ap" keeps "Apple"
			// and "Grape". A null display value is kept only when the filter is empty.
			if (filterText.isEmpty() || (display != null && display.toLowerCase().contains(filterText.toLowerCase()))) {
				matches.add(choice);
			}
		}
		// A copy of the ticks is passed, so the adapter never holds this fragment's list.
		adapter.setZCChoicesAndSelChoice(matches, new ArrayList<ZCChoice>(searchedSelectedChoices));
		adapter.notifyDataSetChanged();
	}

	public List<ZCChoice> getSearchedSelectedChoices() {
		return searchedSelectedChoices;
	}

	/** A choice ticked in the list. */
	public void setSearchedSelectedChoices(ZCChoice choice) {
		// The duplicate check uses ZCChoice equality, while removal below compares keys.
		if (!searchedSelectedChoices.contains(choice)) {
			searchedSelectedChoices.add(choice);
		}
	}

	/** A choice unticked in the list. */
	public void removeSelectedSearchedChoice(ZCChoice choice) {
		// The loop walks backwards so that removing an item does not skip the next one, and every
		// entry with the same key is removed.
		for (int index = searchedSelectedChoices.size() - 1; index >= 0; index--) {
			if (searchedSelectedChoices.get(index).getKey().equals(choice.getKey())) {
				searchedSelectedChoices.remove(index);
			}
		}
	}

	/** Runs off the main thread: loads the next page of the lookup's choices. */
	public void doInBackground(ZCAsyncTask task) throws ZCException {
		// The count taken before the fetch tells whether the fetch already added choices; if so,
		// the page is not appended a second time.
		int sizeBefore = recordValue.getChoices().size();
		List<ZCChoice> choices = ZOHOCreator.getMoreChoices(recordValue, MobileUtil.isNetworkAvailable(getContext()));
		if (choices != null && recordValue.getChoices().size() == sizeBefore) {
			recordValue.appendChoices(choices);
		}
		// Paging ends when the fetch returns nothing or the list did not grow, which stops the
		// scroll listener from asking again.
		if (choices == null || choices.isEmpty() || recordValue.getChoices().size() == sizeBefore) {
			recordValue.setLastReachedForChoices(true);
		}
	}

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
	}

	@Override
	public void onPostExecute() {
		// adapter is null when onCreateView ended early without a record value or field.
		isLoading = false;
		if (adapter != null) {
			showChoices();
		}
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
}
