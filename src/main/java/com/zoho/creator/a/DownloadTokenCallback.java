/*
 * Receives the result of an access token fetch and then starts the media file download. The token,
 * when present, goes into the Authorization header. The request is given its title, description,
 * completion notification and public external destination, the holder switches to its progress
 * bar, and the request is enqueued with DownloadManager. A DownloadProgressRunnable thread then
 * polls the enqueued id, and the download's key is recorded in
 * ZCViewUtil.downloaderRunningThreads.
 */
package com.zoho.creator.a;

import android.app.DownloadManager;
import android.content.Context;

import com.manageengine.creator.a.R;

class DownloadTokenCallback implements AccessTokenFetchTask.AccessTokenFetchCallback {

    final DownloadManager.Request request;
    final MediaFileClickListener outer;

    DownloadTokenCallback(MediaFileClickListener outer, DownloadManager.Request request) {
        this.outer = outer;
        this.request = request;
    }

    @Override
    public void onTokenFetchCompleted(String token) {
        // A null token still lets the download go ahead, just without the header.
        if (token != null) {
            request.addRequestHeader("Authorization", token);
        }
        request.setTitle(outer.fileDisplayName);
        request.setDescription(MobileUtil.getActivity().getResources().getString(R.string.form_mediafield_message_filedownload));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(outer.finalDownloadLocation,outer.fileName);
        request.allowScanningByMediaScanner();
        outer.holder.showProgressBar();
        DownloadManager downloadManager = (DownloadManager) MobileUtil.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadReferenceId = downloadManager.enqueue(request);
        new Thread(new DownloadProgressRunnable(this, downloadReferenceId, downloadManager)).start();
        ZCViewUtil.downloaderRunningThreads.add(outer.zcRecordValue.getField().getFieldName() + outer.recId + outer.value);
    }

    @Override
    public void onTokenFetchStart() {
    }
}
