/*
 * Serves a fixed list of fragments as pager pages, one for each position. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
package com.zoho.creator.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of a tab layout, one fragment each. A gallery category page is titled with its category.
 */
public class PageAdapterForTabLayout extends FragmentStatePagerAdapter {

	private final List<Fragment> fragmentList;

	public PageAdapterForTabLayout(FragmentManager fragmentManager, List<Fragment> fragmentList) {
		super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Fragment fragment = fragmentList.get(position);
		if (fragment instanceof DashboardOptionsFragment.GalleryAppCategoryListFragment) {
			return ((DashboardOptionsFragment.GalleryAppCategoryListFragment) fragment).getCategoryName();
		}
		// Any other fragment gets a null title, so its tab has no text.
		return null;
	}
}
