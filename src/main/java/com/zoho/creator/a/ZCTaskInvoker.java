package com.zoho.creator.a;

import android.content.Context;

import com.zoho.creator.framework.exception.ZCException;

/**
 * A screen or helper whose work ZCAsyncTask runs: doInBackground off the main thread, then
 * onPostExecute on it, with the invoker's progress bar and reload page (ids in its view; 0 for
 * none) shown and hidden around the run.
 */
public interface ZCTaskInvoker {

	public void doInBackground() throws ZCException, CloneNotSupportedException;

	public void onPostExecute();

	public Context getContext();

	public int getProgressBarId();

	public void setProgressBarId(int progressBarId);

	public int getReloadPageId();

	public boolean getShowCrouton();

	public default void setShowCrouton(boolean showCrouton) {
	}
}
