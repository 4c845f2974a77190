package com.zoho.creator.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * The application's sections as one column (layout types 1 and 6 of ApplicationDashBoardActivity):
 * a header per section with its components below it. A tap opens the component in its own screen
 * (approvals in this one's place),
 * the toolbar search narrows the list by component name, and pulling down fetches the sections
 * again.
 */
public class OneColumnComponentsListFragment extends Fragment {

	private ApplicationDashBoardActivity mActivity;
	private SwipeRefreshLayout swipeRefreshLayout;
	private PinnedHeaderListView listView;
	private List<ZCSection> allSections = new ArrayList<ZCSection>();
	/** The sections shown: allSections narrowed by the search. */
	private List<ZCSection> zcSections = new ArrayList<ZCSection>();
	private String searchString = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (ApplicationDashBoardActivity) getActivity();
		swipeRefreshLayout = new SwipeRefreshLayout(mActivity);
		swipeRefreshLayout.setColorSchemeColors(MobileUtil.getThemeColor(mActivity));
		listView = new PinnedHeaderListView(mActivity);
		listView.setDivider(null);
		swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mActivity.columnComponentsPullToReferesh();
			}
		});
		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				ZCComponent component = zcSections.get(section).getComponents().get(position);
				if (!mActivity.doApplicationSyncTaskIfComponentIsSyncComponent(component)) {
					ZOHOCreator.setCurrentComponent(component);
					mActivity.setOpenUrlZCComponent(null);
					// Approvals have no screen of their own: their tasks load in this list's place.
					mActivity.startComponentIntent(component, component.getType() == ZCComponentType.APPROVALS_PENDING || component.getType() == ZCComponentType.APPROVALS_COMPLETED, true);
				}
			}
		});
		setAdpterForListView(mActivity.getZcSections());
		return swipeRefreshLayout;
	}

	/**
	 * Shows the given sections (ends a pull to refresh), narrowed by the current search.
	 */
	public void setAdpterForListView(List<ZCSection> sections) {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		if (sections != null) {
			allSections = new ArrayList<ZCSection>(sections);
		}
		performSearchAndSetAdapter(searchString);
	}

	/**
	 * Keeps the components whose name contains the text (ignoring case), in sections that still
	 * have one; an empty text shows every visible section.
	 */
	public void performSearchAndSetAdapter(String searchString) {
		this.searchString = searchString == null ? "" : searchString;
		String searchText = this.searchString.trim().toLowerCase(Locale.getDefault());
		List<ZCSection> sections = new ArrayList<ZCSection>();
		for (ZCSection section : allSections) {
			if (section.isHidden()) {
				continue;
			}
			if (searchText.isEmpty()) {
				if (section.getComponentsCount() > 0) {
					sections.add(section);
				}
				continue;
			}
			List<ZCComponent> matched = new ArrayList<ZCComponent>();
			for (ZCComponent component : section.getComponents()) {
				if (component.getComponentName() != null && component.getComponentName().toLowerCase(Locale.getDefault()).contains(searchText)) {
					matched.add(component);
				}
			}
			if (matched.size() > 0) {
				ZCSection matchedSection = new ZCSection(section.getSectionName(), section.getSectionLinkName(), section.getAppOwner(), section.getAppLinkName());
				matchedSection.setIconUnicodeValue(section.getUnicodeValueForIcon(), section.getIconType());
				matchedSection.setIconClassName(section.getIconClassName());
				matchedSection.addComponents(matched);
				sections.add(matchedSection);
			}
		}
		zcSections = sections;
		if (listView != null && mActivity != null) {
			listView.setAdapter(new HamburgerListAdapter(mActivity, zcSections, ""));
		}
	}
}
