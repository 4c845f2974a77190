/*
 * Runs on the UI thread when the polled download's row can no longer be found, switching the media
 * field holder back to its details layout.
 */
package com.zoho.creator.a;

class DownloadMissingRunnable implements Runnable {

    final DownloadProgressRunnable progressRunnable;

    DownloadMissingRunnable(DownloadProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override
    public void run() {
        progressRunnable.tokenCallback.outer.holder.showDetailsLayout();
    }
}
