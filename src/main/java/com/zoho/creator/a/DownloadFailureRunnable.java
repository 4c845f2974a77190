/*
 * Main-thread restore after a failed DownloadManager download. It shows the owner's details layout
 * again (0 is View.VISIBLE) and hides the progress bar (8 is View.GONE).
 */
package com.zoho.creator.a;

class DownloadFailureRunnable implements Runnable {
    final DownloadProgressRunnable progressRunnable;

    DownloadFailureRunnable(DownloadProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    public void run() {
        this.progressRunnable.tokenCallback.owner.mediaFieldDetailsLayout.setVisibility(0);
        this.progressRunnable.tokenCallback.owner.progressBarDownloader.setVisibility(8);
    }
}
