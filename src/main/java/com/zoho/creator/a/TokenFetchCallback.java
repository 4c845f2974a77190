/*
 * Carries on a DownloadManager download once AccessTokenFetchTask delivers a token. It completes
 * the request, swaps the owner's details layout for the progress bar, enqueues the request and
 * starts a DownloadProgressRunnable thread to watch it. The owner's key, fieldName + recId +
 * value, joins ZCViewUtil.downloaderRunningThreads after that thread starts, and the runnable
 * removes it when polling ends.
 */
package com.zoho.creator.a;

import android.app.DownloadManager;

import com.manageengine.creator.a.R;

class TokenFetchCallback implements AccessTokenFetchTask.AccessTokenFetchCallback {
    final ZCViewUtil$58 owner;
    final DownloadManager.Request request;

    TokenFetchCallback(ZCViewUtil$58 owner, DownloadManager.Request request) {
        this.owner = owner;
        this.request = request;
    }

    public void onTokenFetchStart() {
    }

    public void onTokenFetchCompleted(String accessToken) {
        // A null token only omits the Authorization header. The download is still enqueued.
        if (accessToken != null) {
            this.request.addRequestHeader("Authorization", accessToken);
        }

        this.request.setTitle(this.owner.fileDisplayName);
        this.request.setDescription(MobileUtil.getActivity().getResources().getString(R.string.form_mediafield_message_filedownload));
        this.request.allowScanningByMediaScanner();
        this.request.setNotificationVisibility(1);
        // The file goes to the public external directory named by finalDownloadLocation, with the
        // owner's fileName.
        this.request.setDestinationInExternalPublicDir(this.owner.finalDownloadLocation, this.owner.fileName);
        this.request.allowScanningByMediaScanner();
        // 0 is View.VISIBLE and 8 is View.GONE, so the spinner takes the details' place until a
        // result runnable swaps them back.
        this.owner.progressBarDownloader.setVisibility(0);
        this.owner.mediaFieldDetailsLayout.setVisibility(8);
        DownloadManager downloadManager = (DownloadManager)MobileUtil.getActivity().getSystemService("download");
        long downloadReferenceId = downloadManager.enqueue(this.request);
        // The poller reaches the owner's views, file and key parts through this callback's owner
        // field.
        Thread downloadThread = new Thread(new DownloadProgressRunnable(this, downloadReferenceId, downloadManager));
        downloadThread.start();
        ZCViewUtil.downloaderRunningThreads.add(this.owner.zcRecordValue.getField().getFieldName() + this.owner.recId + this.owner.value);
    }
}
