/*
 * Background poller for one DownloadManager download that TokenFetchCallback starts. It queries
 * the download's row by id again and again while the owner's context is non-null. A missing row, a
 * success or a failure each posts a matching runnable to the UI thread. That outcome then drops
 * the key fieldName + recId + value from ZCViewUtil.downloaderRunningThreads. The missing and
 * failed outcomes also delete the owner's finalFile if it exists.
 */
package com.zoho.creator.a;

import android.app.DownloadManager;
import android.database.Cursor;

class DownloadProgressRunnable implements Runnable {
    /**
     * Every piece of shared state lives on tokenCallback.owner: the views, finalFile, context and
     * the parts of the key.
     */
    final TokenFetchCallback tokenCallback;
    /**
     * This is the id that DownloadManager.enqueue returned, so the query filter matches only this
     * download.
     */
    final long downloadReferenceId;
    final DownloadManager downloadManager;

    DownloadProgressRunnable(TokenFetchCallback tokenCallback, long downloadReferenceId, DownloadManager downloadManager) {
        this.tokenCallback = tokenCallback;
        this.downloadReferenceId = downloadReferenceId;
        this.downloadManager = downloadManager;
    }

    public void run() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(this.downloadReferenceId);

        // Polls the download manager until the download succeeds, fails or disappears
        while(this.tokenCallback.owner.context != null) {
            // A fresh cursor is opened on each pass, and every path out of the pass closes it
            // before the next query or the return.
            Cursor cursor = this.downloadManager.query(query);
            // An empty cursor means DownloadManager no longer holds a row for this id, as after
            // the download is removed. It is handled like a failure.
            if (!cursor.moveToFirst()) {
                cursor.close();
                if (this.tokenCallback.owner.finalFile.exists()) {
                    this.tokenCallback.owner.finalFile.delete();
                }

                if (MobileUtil.getActivity() != null) {
                    MobileUtil.getActivity().runOnUiThread(new DownloadMissingRunnable(this));
                }

                // For example, field "Photo", recId 42 and value "a.png" give the key
                // "Photo42a.png". It must equal the key TokenFetchCallback added, or the field
                // keeps reading as downloading.
                ZCViewUtil.downloaderRunningThreads.remove(this.tokenCallback.owner.zcRecordValue.getField().getFieldName() + this.tokenCallback.owner.recId + this.tokenCallback.owner.value);
                return;
            }

            int bytesTotal = cursor.getInt(cursor.getColumnIndex("total_size"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            // 8 is DownloadManager.STATUS_SUCCESSFUL. The file is kept, and the success runnable
            // fills in the labels.
            if (status == 8) {
                cursor.close();
                if (MobileUtil.getActivity() != null) {
                    MobileUtil.getActivity().runOnUiThread(new DownloadSuccessRunnable(this));
                }

                ZCViewUtil.downloaderRunningThreads.remove(this.tokenCallback.owner.zcRecordValue.getField().getFieldName() + this.tokenCallback.owner.recId + this.tokenCallback.owner.value);
                return;
            }

            // 16 is STATUS_FAILED. Pending, running and paused statuses fall through to the next
            // query.
            if (cursor.getInt(cursor.getColumnIndex("status")) == 16) {
                cursor.close();
                if (this.tokenCallback.owner.finalFile.exists()) {
                    this.tokenCallback.owner.finalFile.delete();
                }

                if (MobileUtil.getActivity() != null) {
                    MobileUtil.getActivity().runOnUiThread(new DownloadFailureRunnable(this));
                }

                ZCViewUtil.downloaderRunningThreads.remove(this.tokenCallback.owner.zcRecordValue.getField().getFieldName() + this.tokenCallback.owner.recId + this.tokenCallback.owner.value);
                return;
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        // This is reached only once the owner's context is null, so the key is cleared and no UI
        // update is posted.
        ZCViewUtil.downloaderRunningThreads.remove(this.tokenCallback.owner.zcRecordValue.getField().getFieldName() + this.tokenCallback.owner.recId + this.tokenCallback.owner.value);
    }
}
