/*
 * Runs on the UI thread after a download succeeds and fills the media field holder with the
 * downloaded file's details.
 */
package com.zoho.creator.a;

import android.view.View;

import com.zoho.creator.framework.model.components.form.ZCFieldType;

class DownloadSuccessRunnable implements Runnable {

    final DownloadProgressRunnable progressRunnable;

    DownloadSuccessRunnable(DownloadProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override
    public void run() {
        progressRunnable.tokenCallback.outer.holder.showDetailsLayout();
        progressRunnable.tokenCallback.outer.mediaFieldLine1.setText(progressRunnable.tokenCallback.outer.playOrOpen);
        progressRunnable.tokenCallback.outer.mediaFieldLine2.setVisibility(View.VISIBLE);
        // Audio and video show their playback duration, read from the saved file. When no duration
        // is returned, the second line is hidden rather than left empty. Other types show the
        // file's display name instead.
        if((progressRunnable.tokenCallback.outer.type == ZCFieldType.AUDIO) || (progressRunnable.tokenCallback.outer.type == ZCFieldType.VIDEO)) {
            String fileTimeDuration = ZCViewUtil.getFileDuration(progressRunnable.tokenCallback.outer.finalFile.getPath(), progressRunnable.tokenCallback.outer.type);
            if (fileTimeDuration != null && !fileTimeDuration.isEmpty()) {
                progressRunnable.tokenCallback.outer.mediaFieldLine2.setText(fileTimeDuration);
            } else {
                progressRunnable.tokenCallback.outer.mediaFieldLine2.setVisibility(View.GONE);
            }
        } else {
            progressRunnable.tokenCallback.outer.mediaFieldLine2.setText(progressRunnable.tokenCallback.outer.fileDisplayName);
        }
    }
}
