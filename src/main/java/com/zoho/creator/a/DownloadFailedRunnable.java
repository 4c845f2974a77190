/*
 * Runs on the UI thread when the polled download reports failure, switching the media field holder
 * back to its details layout.
 */
package com.zoho.creator.a;

class DownloadFailedRunnable implements Runnable {

    final DownloadProgressRunnable progressRunnable;

    DownloadFailedRunnable(DownloadProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override
    public void run() {
        progressRunnable.tokenCallback.outer.holder.showDetailsLayout();
    }
}
