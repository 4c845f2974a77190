/*
 * Main-thread restore posted when a download's row is gone from DownloadManager. It re-shows the
 * details layout (visibility 0) and hides the progress bar (visibility 8).
 */
package com.zoho.creator.a;

class DownloadMissingRunnable implements Runnable {
    final DownloadProgressRunnable progressRunnable;

    DownloadMissingRunnable(DownloadProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    public void run() {
        this.progressRunnable.tokenCallback.owner.mediaFieldDetailsLayout.setVisibility(0);
        this.progressRunnable.tokenCallback.owner.progressBarDownloader.setVisibility(8);
    }
}
