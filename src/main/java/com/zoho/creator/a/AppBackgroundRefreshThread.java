/*
 * Reloads the application list on a background thread and hands the result to the dashboard
 * fragment. It shows the fragment's loading bar on the UI thread, fetches the list, then starts a
 * ZCAsyncTask with code 1004 if the fragment is still attached, or stops the fragment's loading
 * text thread if not. Interruption after the fetch, or any exception, goes through stopAppRefresh,
 * which cancels the task, dismisses the loading bar and clears the fragment's background-refresh
 * flag.
 */
package com.zoho.creator.a;

import com.zoho.creator.framework.utils.ZOHOCreator;

class AppBackgroundRefreshThread extends Thread {

	private ZCAsyncTask refreshAsyncTask = null;

	private boolean isAppBackgroundRefreshThreadRunning = false;
	
	
	@Override
	public void run() {
		try {

			isAppBackgroundRefreshThreadRunning = true;

			final CreatorDashboardFragment fragment = CreatorDashboardFragment.getFragmentInstance();
			if(fragment!=null && fragment.isAdded()){
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragment.showLoadingBar();
					}
				});
			}
			
			ZOHOCreator.getApplicationList(false);
			// Checked only once the blocking fetch returns, so an interrupt during the fetch takes
			// effect here.
			if(isInterrupted()){
				stopAppRefresh();
				return;
			}

			// Looked up again because the fragment may have been detached while the list was
			// loading.
			CreatorDashboardFragment fragment2 = CreatorDashboardFragment.getFragmentInstance();
			if(fragment2!=null && fragment2.isAdded()){
				refreshAsyncTask = new ZCAsyncTask(fragment2, 1004);
				refreshAsyncTask.executeOnImageExecutor(true);
			}else{
				if(CreatorDashboardFragment.loadingTextViewThread!=null){
					CreatorDashboardFragment.loadingTextViewThread.stopThread();
				}
			}

			isAppBackgroundRefreshThreadRunning = false;

		} catch (Exception e) {
			e.printStackTrace();
			stopAppRefresh();
		}

	}

	@Override
	public void interrupt() {
		super.interrupt();
		// Also cancels a task already started, since the interrupt flag alone cannot stop it.
		cancelAsyncTask();
	}
	
	private void stopAppRefresh(){
		if(refreshAsyncTask!=null){
			refreshAsyncTask.cancel(true);
		}
		final CreatorDashboardFragment fragment = CreatorDashboardFragment.getFragmentInstance();
		if(fragment!=null && fragment.isAdded()){
			if(fragment.getActivity()!=null){
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragment.dismissLoadingBar();
					}
				});
				CreatorDashboardFragment.setBackgroundAppRefreshRunning(false);
			}
		}
		isAppBackgroundRefreshThreadRunning = false;
	}

	public void cancelAsyncTask(){
		if(refreshAsyncTask!=null){
			refreshAsyncTask.cancel(true);
		}
	}
	
	public boolean isAppBackgroundRefreshThreadRunning(){
		return isAppBackgroundRefreshThreadRunning;
	}
}
