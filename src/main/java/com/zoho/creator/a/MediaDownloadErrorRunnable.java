/*
 * Runs on the main thread after onError has deleted the file. It brings the details layout back
 * and hides the progress bar, leaving both text lines unchanged.
 */
package com.zoho.creator.a;

import android.view.View;

/**
 * Main-thread restore after a failed internal download.
 */
class MediaDownloadErrorRunnable implements Runnable {
    final MediaDownloadCompletionListener listener;

    MediaDownloadErrorRunnable(MediaDownloadCompletionListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.owner.mediaFieldDetailsLayout.setVisibility(View.VISIBLE);
        this.listener.owner.progressBarDownloader.setVisibility(View.GONE);
    }
}
