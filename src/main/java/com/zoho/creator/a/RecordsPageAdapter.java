package com.zoho.creator.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Pages of prepared fragments, one a record (or image). clearFragments takes the pages this
 * adapter put in the fragment manager out of it, so that an adapter built afterwards for a
 * changed list shows its own fragments and not the old ones.
 */
public class RecordsPageAdapter extends FragmentPagerAdapter {

	private final FragmentManager fragmentManager;
	private final List<Fragment> fragments;

	public RecordsPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void clearFragments() {
		if (fragments == null || fragmentManager.isDestroyed()) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.getFragmentManager() == fragmentManager) {
				transaction.remove(fragment);
			}
		}
		transaction.commitNowAllowingStateLoss();
	}
}
