/*
 * Lists searched addresses, each row showing the display address and a recent-search icon. A flag
 * fixed at construction decides whether that icon is shown or hidden, and the row's radio button
 * is always hidden. updateSearchedAddressList replaces the list contents in place and redraws.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.manageengine.creator.a.R;

import java.util.HashMap;
import java.util.List;

public class AdapterForMapViewRecentSearches extends ArrayAdapter<SearchedAddress> {

	private Context context;
	private List<SearchedAddress> searchedAddressList;
	private HashMap<Integer, Boolean> checked = new HashMap<Integer, Boolean>();
	private LayoutInflater vi;
	/**
	 * Decides visibility of the recent-search icon on every row, including recycled rows.
	 */
	private boolean isShowRecentSearchIcon = false;

	public AdapterForMapViewRecentSearches(Context context, List<SearchedAddress> zcLookupFields, boolean isShowRecent) {
		super(context, 0, zcLookupFields);
		this.context = context;
		this.searchedAddressList = zcLookupFields;
		this.isShowRecentSearchIcon = isShowRecent;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = vi.inflate(R.layout.list_item_map_search_list_item, null);
		}

		ProximaNovaTextView choiceNameMultiSelect = (ProximaNovaTextView) v
				.findViewById(R.id.choiceNameMultiSelect);

		// For a null entry, or a layout without this text view, the text is left untouched.
		if(choiceNameMultiSelect != null && searchedAddressList.get(position) != null) {
			choiceNameMultiSelect.setText(searchedAddressList.get(position).getDisplayAddress());
		}

		ProximaNovaTextView recent_searches = (ProximaNovaTextView) v.findViewById(R.id.recent_search_icon);
		// Visibility is set on both branches, so a recycled row always matches the flag.
		if (isShowRecentSearchIcon) {
			recent_searches.setVisibility(View.VISIBLE);
		} else {
			recent_searches.setVisibility(View.GONE);
		}
		RadioButton tickIcon = (RadioButton) v.findViewById(R.id.tickImgchoiceNameMultiSelect);
		tickIcon.setVisibility(View.GONE);
		return v;
	}

	/**
	 * Clears and refills the same list object that the constructor received and passed to super,
	 * so the adapter sees the new items. The argument must be a different list, because clearing
	 * first would also empty it.
	 */
	public void updateSearchedAddressList(List<SearchedAddress> searchHistories) {
		searchedAddressList.clear();
		searchedAddressList.addAll(searchHistories);
		notifyDataSetChanged();
	}
}
