package com.zoho.creator.a;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's screens that are fragments: ZCAsyncTask finds the invoker's progress bar
 * and reload page in getFragmentView(), and a reload page's retry calls reloadComponent().
 */
public abstract class ZCFragment extends Fragment {

	private boolean refreshAfterPrint = false;
	private boolean finishAfterPrint = false;
	private boolean isInForeground = false;

	abstract View getFragmentView();

	abstract void reloadComponent();

	public boolean getRefreshAfterPrint() {
		return refreshAfterPrint;
	}

	public void setRefreshAfterPrint(boolean refreshAfterPrint) {
		this.refreshAfterPrint = refreshAfterPrint;
	}

	/**
	 * Set when the screen opened a print and is to close once it comes back from it.
	 */
	public boolean getFinishAfterPrint() {
		return finishAfterPrint;
	}

	public void setFinishAfterPrint(boolean finishAfterPrint) {
		this.finishAfterPrint = finishAfterPrint;
	}

	/**
	 * Whether the screen is resumed (between onResume and onPause).
	 */
	public boolean isFragmentInForeground() {
		return isInForeground;
	}

	@Override
	public void onResume() {
		super.onResume();
		isInForeground = true;
	}

	@Override
	public void onPause() {
		isInForeground = false;
		super.onPause();
	}
}
