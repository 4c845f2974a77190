package com.zoho.creator.a;

/**
 * Animates the text of the dashboard's refresh loader: the given text followed by zero to three
 * dots, changing every 500 ms, until stopThread is called. The text goes to whichever dashboard
 * fragment is showing at each step.
 */
class LoadingTextViewThread extends Thread {

	private final String text;
	private volatile boolean isRunning = true;

	LoadingTextViewThread(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		int dots = 0;
		while (isRunning) {
			CreatorDashboardFragment fragment = CreatorDashboardFragment.getFragmentInstance();
			if (fragment != null && fragment.isAdded()) {
				StringBuilder loadingText = new StringBuilder(text);
				for (int index = 0; index < dots; index++) {
					loadingText.append('.');
				}
				fragment.setTextToLoading(loadingText.toString());
			}
			dots = (dots + 1) % 4;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	void stopThread() {
		isRunning = false;
		interrupt();
	}
}
