/*
 * Turns FileDownloader results for an owner's internal download into main-thread UI work. On
 * success it clears owner.downloadFileId from ZCViewUtil.downloaderRunningThreads, then posts
 * MediaDownloadCompleteRunnable. On error it deletes finalFile if present, posts
 * MediaDownloadErrorRunnable, then clears the id.
 */
package com.zoho.creator.a;

class MediaDownloadCompletionListener implements FileDownloader.FileDownloadStatusListener {
    final MediaFieldClickListener owner;

    MediaDownloadCompletionListener(MediaFieldClickListener owner) {
        this.owner = owner;
    }

    public void onDownloadComplete() {
        ZCViewUtil.downloaderRunningThreads.remove(this.owner.downloadFileId);
        // With no activity, no UI update is posted, but the id is already cleared.
        if (MobileUtil.getActivity() != null) {
            MobileUtil.getActivity().runOnUiThread(new MediaDownloadCompleteRunnable(this));
        }

    }

    public void onError(int responseCode, String cause) {
        if (this.owner.finalFile.exists()) {
            this.owner.finalFile.delete();
        }

        if (MobileUtil.getActivity() != null) {
            MobileUtil.getActivity().runOnUiThread(new MediaDownloadErrorRunnable(this));
        }

        ZCViewUtil.downloaderRunningThreads.remove(this.owner.downloadFileId);
    }
}
