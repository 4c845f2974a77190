/*
 * Handles a tap on a media field in a record view. It opens the local file when one exists and no
 * download for it is running, shows a no-network notice when offline, and otherwise starts a
 * download. A download takes one of two paths: an internal FileDownloader into the app's files
 * directory, or a DownloadManager request that a background thread polls once an access token
 * arrives. ZCViewUtil.downloaderRunningThreads is the shared set of in-progress downloads that
 * gates both opening and starting. Each path adds a key when it starts and removes it on success,
 * failure or loss of the download. Download results reach the UI through
 * MobileUtil.getActivity().runOnUiThread and are dropped when no activity exists.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

final class MediaFileClickListener implements View.OnClickListener {

    /**
     * The local path of the file. Whether it exists decides if a tap opens the file or downloads
     * it.
     */
    final File finalFile;
    final ZCRecordValue zcRecordValue;
    final long recId;
    final String value;
    /**
     * True selects the FileDownloader path into app-private storage and skips the permission
     * check. False uses DownloadManager into a public external directory.
     */
    final boolean isInternalDownloadFlow;
    /**
     * It is cast to Activity when the fallback audio player is used, so it must be one in that
     * case. It also supplies the package name for the FileProvider authority and the package
     * manager.
     */
    final Context context;
    final ZCFieldType type;
    /**
     * The holder toggles between progress bar and details and provides the snackbar container.
     * getDownloadFileId tells which internal download it currently shows.
     */
    final RelatedViewDownloaderTask.MediaFieldViewHolder holder;
    final String fileName;
    final DetailViewFragment detailViewFragment;
    final ZCFragment containerFragment;
    /**
     * This is appended straight to getFilesDir().getPath() with no separator added between them.
     */
    final String internalDownloadPath;
    /**
     * The running-set key for the internal path. The DownloadManager path uses fieldName + recId +
     * value instead.
     */
    final String downloadFileId;
    final ProximaNovaTextView mediaFieldLine1;
    final String playOrOpen;
    final ProximaNovaTextView mediaFieldLine2;
    /**
     * Optional. When non-null, it decides whether an audio or video file opens by itself once an
     * internal download completes.
     */
    final ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper;
    final String fileDisplayName;
    /**
     * The public external directory name passed to setDestinationInExternalPublicDir.
     */
    final String finalDownloadLocation;

    MediaFileClickListener(final File finalFile, final ZCRecordValue zcRecordValue, final long recId, final String value, final boolean isInternalDownloadFlow, final Context context, final ZCFieldType type, final RelatedViewDownloaderTask.MediaFieldViewHolder holder, final String fileName, final DetailViewFragment detailViewFragment, final ZCFragment containerFragment, final String internalDownloadPath, final String downloadFileId, final ProximaNovaTextView mediaFieldLine1, final String playOrOpen, final ProximaNovaTextView mediaFieldLine2, final ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper, final String fileDisplayName, final String finalDownloadLocation) {
        this.finalFile = finalFile;
        this.zcRecordValue = zcRecordValue;
        this.recId = recId;
        this.value = value;
        this.isInternalDownloadFlow = isInternalDownloadFlow;
        this.context = context;
        this.type = type;
        this.holder = holder;
        this.fileName = fileName;
        this.detailViewFragment = detailViewFragment;
        this.containerFragment = containerFragment;
        this.internalDownloadPath = internalDownloadPath;
        this.downloadFileId = downloadFileId;
        this.mediaFieldLine1 = mediaFieldLine1;
        this.playOrOpen = playOrOpen;
        this.mediaFieldLine2 = mediaFieldLine2;
        this.onPostFileDownloadActionsHelper = onPostFileDownloadActionsHelper;
        this.fileDisplayName = fileDisplayName;
        this.finalDownloadLocation = finalDownloadLocation;
    }

    /**
     * Takes exactly one outcome, checked in order: open the file, show the offline notice, start a
     * download if permitted, or do nothing while a download under the composite key is running.
     */
    public void onClick(final View view) {

        // For example, field "Photo", recId 42 and value "a.png" give the key "Photo42a.png".
        // Opening needs the file present and this key absent, so a file still being downloaded
        // under this key is not opened.
        if (finalFile.exists() && !ZCViewUtil.downloaderRunningThreads.contains(zcRecordValue.getField().getFieldName() + recId + value)) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24 || isInternalDownloadFlow) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", finalFile);
            } else {
                uri = Uri.fromFile(finalFile);
            }
            String s = uri.toString();
            // The MIME type is guessed from the file extension in the URI string. It is null when
            // the extension is unknown, which leaves the intent with data but no type.
            String mimeType = URLConnection.guessContentTypeFromName(s);
            intent.setDataAndType(uri, mimeType);

            // For audio, the code first checks whether any app can handle the intent. Other types
            // go straight to the chooser.
            if (type == ZCFieldType.AUDIO) {

                PackageManager packageManager = context.getPackageManager();

                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

                // When no activity matches, the in-app custom player plays the file instead.
                boolean isIntentSafe = list.size() > 0;

                if (isIntentSafe) {
                    context.startActivity(Intent.createChooser(intent, MobileUtil.getActivity().getResources().getString(R.string.generalinfo_choosermessage_choosetocompleteaction)));
                } else {
                    MobileUtil.getCustomAudioPlayer(finalFile.getPath(), (Activity) context);
                }
            } else {
                // Non-audio files open through the chooser with no handler check.
                context.startActivity(Intent.createChooser(intent, MobileUtil.getActivity().getResources().getString(R.string.generalinfo_choosermessage_choosetocompleteaction)));

            }

        } else if (!MobileUtil.isNetworkAvailable(MobileUtil.getActivity())) {
            // Offline, the progress bar shows briefly, then after 300 ms the details return with a
            // short no-network snackbar. This also happens when the file exists but its key is
            // still marked running.
            holder.showProgressBar();
            // Handler() binds to the calling thread's looper, which is the main thread for a
            // click, so the delayed runnable may touch views.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    holder.showDetailsLayout();
                    Snackbar.make(holder.container, context.getResources().getString(R.string.commonerror_nonetwork), Snackbar.LENGTH_SHORT).show();
                }
            }, 300);
        } else if (!ZCViewUtil.downloaderRunningThreads.contains(zcRecordValue.getField().getFieldName() + recId + value)) {

            // This is reached online with no composite-key download running. A download already
            // running under that key gets no response. The internal path skips the permission
            // check. The DownloadManager path goes on only when checkAppPermission returns true.
            if (isInternalDownloadFlow || AppPermissionsUtil.checkAppPermission(MobileUtil.getActivity(), null, 103, 200, true)) {

                final String fileDownloadURL;
                // Subform parameters are added only when context is an Activity and one of the
                // fragment tests holds. detailViewFragment instanceof DetailViewFragment is true
                // whenever it is non-null.
                if (context instanceof Activity && (detailViewFragment instanceof DetailViewFragment || containerFragment instanceof TableViewFragment)) {
                    Intent intent = ((Activity) context).getIntent();
                    // These checks read the hosting activity's launch extras. A missing
                    // SUBFORM_REC_ID or LINK_SUB_VIEW_COMPONENT_ID appears as -1 in the URL.
                    if (intent.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)) {

                        if (intent.getBooleanExtra("IS_INLINE_SUBFORM", false)) {
                            // Inline subforms send subFormLinkedViewId and use the current view's
                            // link name as the component. For example, SUBFORM_REC_ID 7 and
                            // LINK_SUB_VIEW_COMPONENT_ID 9 make the first argument fileName +
                            // "&recLinkID=7&subFormLinkedViewId=9&linkedViewAppLinkName=...".
                            fileDownloadURL = ZOHOCreator.getFileDownloadURL(fileName + "&recLinkID=" + intent.getLongExtra("SUBFORM_REC_ID", -1) + "&subFormLinkedViewId=" + intent.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID", -1) + "&linkedViewAppLinkName=" + intent.getStringExtra("LINKED_VIEW_APP_LINKNAME") + "&linkedViewLinkName=" + ZOHOCreator.getCurrentView().getComponentLinkName(), ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, zcRecordValue.getField().getFieldName(), null, null);
                        } else {
                            // Other subform summaries send linkSubViewCompId instead. They pass
                            // the LINKED_VIEW_LINK_NAME extra, not the current view's link name,
                            // as the component argument.
                            fileDownloadURL = ZOHOCreator.getFileDownloadURL(fileName + "&recLinkID=" + intent.getLongExtra("SUBFORM_REC_ID", -1) + "&linkSubViewCompId=" + intent.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID", -1) + "&linkedViewAppLinkName=" + intent.getStringExtra("LINKED_VIEW_APP_LINKNAME") + "&linkedViewLinkName=" + ZOHOCreator.getCurrentView().getComponentLinkName(), ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), intent.getStringExtra("LINKED_VIEW_LINK_NAME"), true, zcRecordValue.getField().getFieldName(), null, null);
                        }
                    } else fileDownloadURL = ZOHOCreator.getFileDownloadURL(fileName, ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, zcRecordValue.getField().getFieldName(), null, null);


                } else {
                    // Without an Activity context or a matching fragment, only fileName and the
                    // current view's identifiers are used.
                    fileDownloadURL = ZOHOCreator.getFileDownloadURL(fileName, ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, zcRecordValue.getField().getFieldName(), null, null);

                }
                if (isInternalDownloadFlow) {
                    // The target is the app's private files directory plus internalDownloadPath,
                    // which is why the permission check above could be skipped.
                    FileDownloader downloader = new FileDownloader(fileDownloadURL, context.getFilesDir().getPath() + internalDownloadPath, fileName);
                    downloader.setFileDownloadStatusListener(new FileDownloader.FileDownloadStatusListener() {
                        public void onDownloadComplete() {

                            // The id leaves the running set before any UI work, so it is cleared
                            // even when no activity exists or the holder has moved on.
                            ZCViewUtil.downloaderRunningThreads.remove(downloadFileId);
                            if (MobileUtil.getActivity() != null) {
                                // The holder may have been rebound to another file since the
                                // download began. The UI is updated only while it still reports
                                // this downloadFileId.
                                if (downloadFileId.equals(holder.getDownloadFileId())) {
                                    MobileUtil.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mediaFieldLine1.setText(playOrOpen);
                                            holder.showDetailsLayout();

                                            mediaFieldLine2.setVisibility(View.VISIBLE);
                                            if (type == ZCFieldType.AUDIO || type == ZCFieldType.VIDEO) {
                                                String duration = ZCViewUtil.getFileDuration(finalFile.getPath(), type);
                                                if (duration != null && !duration.isEmpty()) {
                                                    mediaFieldLine2.setText(duration);
                                                } else {
                                                    mediaFieldLine2.setVisibility(View.GONE);
                                                }
                                                // For audio and video, an approving helper opens the
                                                // file right away by simulating a tap on the
                                                // holder's container.
                                                if (onPostFileDownloadActionsHelper != null && onPostFileDownloadActionsHelper.canExecuteOpenActionForMediaFileOnDownloadCompletion(recId)) {
                                                    holder.container.callOnClick();
                                                }
                                            } else {
                                                mediaFieldLine2.setText(fileDisplayName);
                                            }
                                        }
                                    });
                                }
                            }

                        }

                        public void onError(int responseCode, String cause) {
                            // Deleting the file means the next tap finds no file and takes the
                            // download branch rather than the open branch.
                            if (finalFile.exists()) {
                                finalFile.delete();
                            }
                            if (MobileUtil.getActivity() != null) {
                                if (downloadFileId.equals(holder.getDownloadFileId())) {
                                    MobileUtil.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.showDetailsLayout();
                                        }
                                    });
                                }
                            }
                            // Unlike on success, the id is removed after the UI post, but it ends
                            // up cleared either way.
                            ZCViewUtil.downloaderRunningThreads.remove(downloadFileId);
                        }
                    });
                    // The progress bar and the running-set entry are set only after startDownload
                    // returns.
                    downloader.startDownload();
                    holder.showProgressBar();
                    ZCViewUtil.downloaderRunningThreads.add(downloadFileId);
                } else {
                    // The request is completed inside the token callback, so the Authorization
                    // header is in place before enqueue.
                    final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileDownloadURL));
                    AccessTokenFetchTask.getAccessToken(new AccessTokenFetchTask.AccessTokenFetchCallback() {
                        @Override
                        public void onTokenFetchStart() {

                        }

                        @Override
                        public void onTokenFetchCompleted(String accessToken) {
                            // A null token still enqueues the request, only without an
                            // Authorization header.
                            if (accessToken != null)
                                request.addRequestHeader("Authorization", accessToken);

                            request.setTitle(fileDisplayName);
                            request.setDescription(MobileUtil.getActivity().getResources().getString(R.string.form_mediafield_message_filedownload));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            // The file is saved in the public directory finalDownloadLocation
                            // under fileName.
                            request.setDestinationInExternalPublicDir(finalDownloadLocation, fileName);
                            request.allowScanningByMediaScanner();
                            // The spinner replaces the details before enqueue. One of the poller's
                            // UI posts reverts it.
                            holder.showProgressBar();
                            DownloadManager downloadManager = (DownloadManager) MobileUtil.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                            long downloadReferenceId = downloadManager.enqueue(request);
                            // Polls the download manager until the download succeeds, fails or disappears
                            Thread downloadThread = new Thread(
                                    new Runnable() {
                                        public void run() {
                                            DownloadManager.Query query = new DownloadManager.Query();
                                            query.setFilterById(downloadReferenceId);

                                            while (true) {
                                                // context is final, so this exit is taken only if
                                                // the listener was built with a null context.
                                                // Polling then stops, the key is dropped and no UI
                                                // update is posted.
                                                if (context == null) {
                                                    ZCViewUtil.downloaderRunningThreads.remove(zcRecordValue.getField().getFieldName() + recId + value);
                                                    break;
                                                }
                                                Cursor cursor = downloadManager.query(query);


                                                // No row for the id means the download was removed
                                                // from DownloadManager. It is handled like a
                                                // failure: the file is deleted, the details are
                                                // restored and the key is cleared.
                                                if (!cursor.moveToFirst()) {
                                                    cursor.close();
                                                    if (finalFile.exists()) {
                                                        finalFile.delete();
                                                    }
                                                    if (MobileUtil.getActivity() != null) {
                                                        MobileUtil.getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                holder.showDetailsLayout();
                                                            }
                                                        });
                                                    }

                                                    ZCViewUtil.downloaderRunningThreads.remove(zcRecordValue.getField().getFieldName() + recId + value);
                                                    return;
                                                }

                                                int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                                int dlStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                                                // Only FAILED and SUCCESSFUL end the loop. Any other
                                                // status closes the cursor and queries again.
                                                switch (dlStatus) {
                                                    case DownloadManager.STATUS_FAILED: {
                                                        cursor.close();
                                                        if (finalFile.exists()) {
                                                            finalFile.delete();
                                                        }
                                                        if (MobileUtil.getActivity() != null) {
                                                            MobileUtil.getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    holder.showDetailsLayout();
                                                                }
                                                            });
                                                        }
                                                        ZCViewUtil.downloaderRunningThreads.remove(zcRecordValue.getField().getFieldName() + recId + value);
                                                        return;

                                                    }
                                                    case DownloadManager.STATUS_SUCCESSFUL: {
                                                        cursor.close();
                                                        if (MobileUtil.getActivity() != null) {
                                                            MobileUtil.getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    // Shows the same completion display as the internal
                                                                    // path, but without the auto-open step.
                                                                    holder.showDetailsLayout();
                                                                    mediaFieldLine1.setText(playOrOpen);

                                                                    mediaFieldLine2.setVisibility(View.VISIBLE);
                                                                    if (type == ZCFieldType.AUDIO || type == ZCFieldType.VIDEO) {
                                                                        String s = ZCViewUtil.getFileDuration(finalFile.getPath(), type);
                                                                        if (s != null && !s.isEmpty()) {
                                                                            mediaFieldLine2.setText(s);
                                                                        } else {
                                                                            mediaFieldLine2.setVisibility(View.GONE);
                                                                        }
                                                                    } else {
                                                                        mediaFieldLine2.setText(fileDisplayName);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        ZCViewUtil.downloaderRunningThreads.remove(zcRecordValue.getField().getFieldName() + recId + value);
                                                        return;
                                                    }
                                                }
                                                if (cursor != null) {
                                                    cursor.close();
                                                }
                                            }
                                        }
                                    }
                            );
                            downloadThread.start();
                            // This key is what the first and third branches of onClick check.
                            // While it is present, further taps neither open the file nor start
                            // another download.
                            ZCViewUtil.downloaderRunningThreads.add(zcRecordValue.getField().getFieldName() + recId + value);
                        }
                    });


                }
            }
        }
    }


}
