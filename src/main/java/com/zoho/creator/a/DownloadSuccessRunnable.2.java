/*
 * Main-thread update after a DownloadManager download succeeds. It restores the details layout,
 * sets mediaFieldLine1 to the owner's playOrOpen text and hides the progress bar. It then fills
 * mediaFieldLine2 according to the field type.
 */
package com.zoho.creator.a;

import com.zoho.creator.framework.model.components.form.ZCFieldType;

class DownloadSuccessRunnable implements Runnable {
    final DownloadProgressRunnable progressRunnable;

    DownloadSuccessRunnable(DownloadProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    public void run() {
        this.progressRunnable.tokenCallback.owner.mediaFieldDetailsLayout.setVisibility(0);
        this.progressRunnable.tokenCallback.owner.mediaFieldLine1.setText(this.progressRunnable.tokenCallback.owner.playOrOpen);
        this.progressRunnable.tokenCallback.owner.progressBarDownloader.setVisibility(8);
        this.progressRunnable.tokenCallback.owner.mediaFieldLine2.setVisibility(0);
        // For audio and video, the duration is read from the downloaded file at finalFile's path.
        // A null or empty result hides mediaFieldLine2 rather than leaving it visible and blank.
        if (this.progressRunnable.tokenCallback.owner.type == ZCFieldType.AUDIO || this.progressRunnable.tokenCallback.owner.type == ZCFieldType.VIDEO) {
            String duration = ZCViewUtil.getFileDuration(this.progressRunnable.tokenCallback.owner.finalFile.getPath(), this.progressRunnable.tokenCallback.owner.type);
            if (duration != null && !duration.isEmpty()) {
                this.progressRunnable.tokenCallback.owner.mediaFieldLine2.setText(duration);
            } else {
                this.progressRunnable.tokenCallback.owner.mediaFieldLine2.setVisibility(8);
            }
        } else {
            // Every other field type shows fileDisplayName in mediaFieldLine2.
            this.progressRunnable.tokenCallback.owner.mediaFieldLine2.setText(this.progressRunnable.tokenCallback.owner.fileDisplayName);
        }

    }
}
