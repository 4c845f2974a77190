/*
 * MediaDownloadCompletionListener.onDownloadComplete posts this after it has already removed the
 * download id from ZCViewUtil.downloaderRunningThreads. Besides the label updates, it can open the
 * file at once by tapping the owner's main layout.
 */
package com.zoho.creator.a;

import android.view.View;

import com.zoho.creator.framework.model.components.form.ZCFieldType;

/**
 * Main-thread update after an internal download completes: it shows the details, sets the open
 * label and hides the progress bar.
 */
class MediaDownloadCompleteRunnable implements Runnable {
    final MediaDownloadCompletionListener listener;

    MediaDownloadCompleteRunnable(MediaDownloadCompletionListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.owner.mediaFieldDetailsLayout.setVisibility(View.VISIBLE);
        this.listener.owner.mediaFieldLine1.setText(this.listener.owner.playOrOpen);
        this.listener.owner.progressBarDownloader.setVisibility(View.GONE);
        this.listener.owner.mediaFieldLine2.setVisibility(View.VISIBLE);
        // Only audio and video get a duration line and the auto-open step. A null or empty
        // duration hides mediaFieldLine2.
        if (this.listener.owner.type == ZCFieldType.AUDIO || this.listener.owner.type == ZCFieldType.VIDEO) {
            String duration = ZCViewUtil.getFileDuration(this.listener.owner.finalFile.getPath(), this.listener.owner.type);
            if (duration != null && !duration.isEmpty()) {
                this.listener.owner.mediaFieldLine2.setText(duration);
            } else {
                this.listener.owner.mediaFieldLine2.setVisibility(View.GONE);
            }

            // Auto-open needs a non-null helper that approves this recId. callOnClick invokes the
            // main layout's attached click listener as if the user had tapped it.
            if (this.listener.owner.onPostFileDownloadActionsHelper != null && this.listener.owner.onPostFileDownloadActionsHelper.canExecuteOpenActionForMediaFileOnDownloadCompletion(this.listener.owner.recId)) {
                this.listener.owner.mainLayout.callOnClick();
            }
        } else {
            this.listener.owner.mediaFieldLine2.setText(this.listener.owner.fileDisplayName);
        }

    }
}
