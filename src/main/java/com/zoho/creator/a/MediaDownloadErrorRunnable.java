package com.zoho.creator.a;

/**
 * Main-thread restore after a failed internal download. 0 is View.VISIBLE and 8 is View.GONE.
 */
class MediaDownloadErrorRunnable implements Runnable {
    final MediaDownloadCompletionListener listener;

    MediaDownloadErrorRunnable(MediaDownloadCompletionListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.owner.mediaFieldDetailsLayout.setVisibility(0);
        this.listener.owner.progressBarDownloader.setVisibility(8);
    }
}
