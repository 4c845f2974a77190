package com.zoho.creator.a;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's screens that are fragments: ZCAsyncTask finds the invoker's progress bar
 * and reload page in getFragmentView(), and a reload page's retry calls reloadComponent().
 */
public abstract class ZCFragment extends Fragment {

	private boolean refreshAfterPrint = false;

	abstract View getFragmentView();

	abstract void reloadComponent();

	public boolean getRefreshAfterPrint() {
		return refreshAfterPrint;
	}

	public void setRefreshAfterPrint(boolean refreshAfterPrint) {
		this.refreshAfterPrint = refreshAfterPrint;
	}
}
