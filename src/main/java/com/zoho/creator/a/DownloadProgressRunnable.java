/*
 * Polls the platform DownloadManager on a background thread for one enqueued download until it
 * succeeds, fails, disappears, or the owning listener's context becomes null. Each pass queries
 * the row by id. A terminal outcome posts the matching success, failed or missing runnable to the
 * activity's UI thread and removes this download's key from ZCViewUtil.downloaderRunningThreads,
 * which is the same key DownloadTokenCallback adds when it starts the thread. Failed and missing
 * downloads also delete the partly written target file.
 */
package com.zoho.creator.a;

import android.app.DownloadManager;
import android.database.Cursor;

class DownloadProgressRunnable implements Runnable {

    /**
     * The target file, holder, file id and key parts are all reached through tokenCallback.outer.
     */
    final DownloadTokenCallback tokenCallback;
    final long downloadReferenceId;
    final DownloadManager downloadManager;

    DownloadProgressRunnable(DownloadTokenCallback tokenCallback, long downloadReferenceId, DownloadManager downloadManager) {
        this.tokenCallback = tokenCallback;
        this.downloadReferenceId = downloadReferenceId;
        this.downloadManager = downloadManager;
    }

    @Override
    public void run() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadReferenceId);
        // When outer.context is null the loop exits and falls through to the key removal below
        // without posting any UI update.
        while(tokenCallback.outer.context != null) {
            Cursor cursor = downloadManager.query(query);
            // No row for the id is treated as a missing download.
            if (!cursor.moveToFirst()) {
                cursor.close();
                if(tokenCallback.outer.finalFile.exists()){
                    tokenCallback.outer.finalFile.delete();
                }
                if(MobileUtil.getActivity() != null) {
                    // The holder is only updated if it still shows this download's file id;
                    // otherwise it now displays another file and is left untouched.
                    if(tokenCallback.outer.downloadFileId.equals(tokenCallback.outer.holder.getDownloadFileId())) {
                        MobileUtil.getActivity().runOnUiThread(new DownloadMissingRunnable(this));
                    }
                }
                // The key is field name, record id and value joined as strings, e.g. "photo" + 12
                // + "a.png" gives "photo12a.png". It must match the string added in
                // DownloadTokenCallback.
                ZCViewUtil.downloaderRunningThreads.remove(tokenCallback.outer.zcRecordValue.getField().getFieldName() + tokenCallback.outer.recId + tokenCallback.outer.value);
                return;
            }
            int size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if(status == DownloadManager.STATUS_SUCCESSFUL){
                cursor.close();
                if (MobileUtil.getActivity() != null) {
                    if(tokenCallback.outer.downloadFileId.equals(tokenCallback.outer.holder.getDownloadFileId())) {
                        MobileUtil.getActivity().runOnUiThread(new DownloadSuccessRunnable(this));
                    }
                }
                ZCViewUtil.downloaderRunningThreads.remove(tokenCallback.outer.zcRecordValue.getField().getFieldName() + tokenCallback.outer.recId + tokenCallback.outer.value);
                return;
            }else if(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED){
                cursor.close();
                if(tokenCallback.outer.finalFile.exists()){
                    tokenCallback.outer.finalFile.delete();
                }
                if (MobileUtil.getActivity() != null) {
                    if(tokenCallback.outer.downloadFileId.equals(tokenCallback.outer.holder.getDownloadFileId())) {
                        MobileUtil.getActivity().runOnUiThread(new DownloadFailedRunnable(this));
                    }
                }
                ZCViewUtil.downloaderRunningThreads.remove(tokenCallback.outer.zcRecordValue.getField().getFieldName() + tokenCallback.outer.recId + tokenCallback.outer.value);
                return;
            }
            else {
                // Any other status, such as pending, running or paused, closes this cursor and
                // queries again on the next pass.
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        ZCViewUtil.downloaderRunningThreads.remove(tokenCallback.outer.zcRecordValue.getField().getFieldName() + tokenCallback.outer.recId + tokenCallback.outer.value);
    }
}
