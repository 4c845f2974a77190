/*
 * Handles a tap on a media field of a record, either opening a file that is already on disk or
 * fetching it first. If the file exists and its key is not in ZCViewUtil.downloaderRunningThreads,
 * it fires a chooser for an ACTION_VIEW intent, with a custom audio player as fallback for
 * unhandled audio. Otherwise it builds the download URL from the current view and any subform
 * extras on the hosting Activity's intent. It then either downloads with FileDownloader into
 * app-private storage, toggling a spinner and refreshing the field's text lines from UI-thread
 * callbacks, or queues a DownloadManager request into a public directory after an access token is
 * fetched. The running-thread set is the state shared across listeners: the internal flow adds
 * downloadFileId on start and removes it on failure, completion or cancellation.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

/**
 * One instance is bound to one media field view; every value it needs is captured at construction,
 * so it reads nothing from the view passed to onClick.
 */
final class MediaFieldClickListener implements View.OnClickListener {

    /**
     * Local copy of the file; its existence decides between opening and downloading, and it is
     * checked again after an internal download finishes.
     */
    final File finalFile;
    final ZCRecordValue zcRecordValue;
    final long recId;
    final String value;
    /**
     * True selects app-private storage, FileProvider URIs and FileDownloader; false selects a
     * public external directory, the storage permission check and DownloadManager.
     */
    final boolean isInternalDownloadFlow;
    final Context context;
    final ZCFieldType type;
    final ProgressBar progressBarDownloader;
    final LinearLayout mainLayout;
    final LinearLayout mediaFieldDetailsLayout;
    final String fileName;
    final DetailViewFragment detailViewFrag;
    final ZCFragment containerFrag;
    /**
     * Appended to the path of context.getFilesDir() to form the internal download directory.
     */
    final String internalDownloadPath;
    /**
     * Key added to and removed from the running-download set by the internal flow.
     */
    final String downloadFileId;
    final ProximaNovaTextView mediaFieldLine1;
    /**
     * Prefix for the second text line, followed by the file size in parentheses once a download
     * completes.
     */
    final String playOrOpen;
    final ProximaNovaTextView mediaFieldLine2;
    final ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper;
    final String fileDisplayName;
    /**
     * Public directory type handed to setDestinationInExternalPublicDir in the external flow.
     */
    final String finalDownloadLoc;


    /**
     * Only stores its arguments; nothing is validated, so a null surfaces only when the click path
     * that uses it runs.
     */
    MediaFieldClickListener(File finalFile, ZCRecordValue zcRecordValue, long recId, String value, boolean isInternalDownloadFlow,
                            Context context, ZCFieldType type, ProgressBar progressBarDownloader, LinearLayout mediaFieldDetailsLayout,
                            LinearLayout mainLayout,String fileName, DetailViewFragment detailViewFrag, ZCFragment containerFrag,
                            String internalDownloadPath, String downloadFileId, ProximaNovaTextView mediaFieldLine1, String playOrOpen,
                            ProximaNovaTextView mediaFieldLine2, ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper,
                            String fileDisplayName, String finalDownloadLoc){
        this.finalFile = finalFile;
        this.zcRecordValue = zcRecordValue;
        this.recId = recId;
        this.value = value;
        this.isInternalDownloadFlow = isInternalDownloadFlow;
        this.context = context;
        this.type = type;
        this.progressBarDownloader = progressBarDownloader;
        this.mediaFieldDetailsLayout = mediaFieldDetailsLayout;
        this.mainLayout = mainLayout;
        this.fileName = fileName;
        this.detailViewFrag = detailViewFrag;
        this.containerFrag = containerFrag;
        this.internalDownloadPath = internalDownloadPath;
        this.downloadFileId = downloadFileId;
        this.mediaFieldLine1 = mediaFieldLine1;
        this.playOrOpen = playOrOpen;
        this.mediaFieldLine2 = mediaFieldLine2;
        this.onPostFileDownloadActionsHelper = onPostFileDownloadActionsHelper;
        this.fileDisplayName = fileDisplayName;
        this.finalDownloadLoc = finalDownloadLoc;
    }

    public void onClick(View view) {

        String fieldDownloadURL;
        // The key checked here is field name, record id and value concatenated, so while that key
        // is marked running the file is not opened even if it exists.
        if(finalFile.exists() && !ZCViewUtil.downloaderRunningThreads.contains(zcRecordValue.getField().getFieldName()+recId+value)){

            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);

            // Plain file URIs are only used for external files before Nougat; otherwise share through the FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || isInternalDownloadFlow) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus ".provider"; getUriForFile throws
                // IllegalArgumentException unless a FileProvider with that authority covers the
                // file's directory.
                Uri photoURI = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider",
                        finalFile);
                // MIME type is guessed from the file name's extension; an unknown extension yields
                // null and the intent carries no type.
                String mime = URLConnection.guessContentTypeFromName(photoURI.toString());
                intent.setDataAndType(photoURI, mime);
            }else{

                Uri photoURI = Uri.fromFile(finalFile);
                String mime = URLConnection.guessContentTypeFromName(photoURI.toString());
                intent.setDataAndType(photoURI, mime);
            }

            if(type == ZCFieldType.AUDIO){

                // Audio is the only type checked for a handling activity before the chooser is
                // shown.
                List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
                if(appList.size() > 0){

                    context.startActivity(Intent.createChooser(intent,MobileUtil.getActivity().getResources().getString(R.string.generalinfo_choosermessage_choosetocompleteaction)));
                }else{

                    // With no app able to play it, the file path goes to the in-app player;
                    // context is cast to Activity, so a non-Activity context throws
                    // ClassCastException here.
                    MobileUtil.getCustomAudioPlayer(finalFile.getPath(),(Activity)context);
                }

            }else{

                context.startActivity(Intent.createChooser(intent,MobileUtil.getActivity().getResources().getString(R.string.generalinfo_choosermessage_choosetocompleteaction)));
            }
        }else{

            // Offline branch: nothing is downloaded, only brief feedback is shown.
            if (!MobileUtil.isNetworkAvailable(MobileUtil.getActivity())) {

                progressBarDownloader.setVisibility(View.VISIBLE);
                mediaFieldDetailsLayout.setVisibility(View.GONE);

                // The spinner replaces the details layout, and after 300 ms the layout returns and
                // a no-network snackbar appears on mainLayout; the no-argument Handler posts to
                // the looper of the thread running onClick.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        mediaFieldDetailsLayout.setVisibility(View.VISIBLE);
                        progressBarDownloader.setVisibility(View.GONE);
                        Snackbar.make(mainLayout, context.getResources().getString(R.string.commonerror_nonetwork),Snackbar.LENGTH_SHORT).show();
                    }
                }, 300);
            }else{

                // Reached when the file is missing or its download is marked running; in the
                // latter case the tap does nothing, so a second download is not started.
                if(!ZCViewUtil.downloaderRunningThreads.contains(zcRecordValue.getField().getFieldName()+recId+value)){

                    // Internal downloads skip the permission check; for the external flow a false
                    // result from checkAppPermission ends this click with nothing started.
                    if(isInternalDownloadFlow || AppPermissionsUtil.checkAppPermission(MobileUtil.getActivity(), null, 103, 200, true)){

                        // Default URL built from the current view's owner, app link name and
                        // component link name plus the field name.
                        fieldDownloadURL = ZOHOCreator.getFileDownloadURL(fileName,ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, zcRecordValue.getField().getFieldName(),null,null);

                        if(context instanceof Activity){

                            // True when detailViewFrag is non-null or containerFrag is a
                            // TableViewFragment; only then are subform extras read from the
                            // Activity's intent.
                            if(detailViewFrag instanceof DetailViewFragment || containerFrag instanceof TableViewFragment){

                                Intent detailViewIntent = ((Activity)context).getIntent();
                                // Subform record summaries need the linked record and view in the
                                // query, appended to fileName; missing id extras default to -1.
                                if (detailViewIntent.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)) {

                                    if (detailViewIntent.getBooleanExtra("IS_INLINE_SUBFORM", false)) {
                                        // Inline subforms pass subFormLinkedViewId and keep the
                                        // current component link name as the view.
                                        fieldDownloadURL = ZOHOCreator.getFileDownloadURL(fileName + "&recLinkID=" + detailViewIntent.getLongExtra("SUBFORM_REC_ID", -1) + "&subFormLinkedViewId=" + detailViewIntent.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID",-1)+"&linkedViewAppLinkName="+detailViewIntent.getStringExtra("LINKED_VIEW_APP_LINKNAME")+"&linkedViewLinkName="+ZOHOCreator.getCurrentView().getComponentLinkName(), ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, zcRecordValue.getField().getFieldName(), null,null) ;
                                    } else {
                                        // Other subforms pass linkSubViewCompId and use the
                                        // LINKED_VIEW_LINK_NAME extra as the component link name
                                        // instead of the current view's.
                                        fieldDownloadURL = ZOHOCreator.getFileDownloadURL(fileName + "&recLinkID=" + detailViewIntent.getLongExtra("SUBFORM_REC_ID", -1) + "&linkSubViewCompId=" + detailViewIntent.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID",-1)+"&linkedViewAppLinkName="+detailViewIntent.getStringExtra("LINKED_VIEW_APP_LINKNAME")+"&linkedViewLinkName="+ZOHOCreator.getCurrentView().getComponentLinkName(), ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), detailViewIntent.getStringExtra("LINKED_VIEW_LINK_NAME"), true, zcRecordValue.getField().getFieldName(), null,null);
                                    }
                                }
                            }
                        }

                        if(isInternalDownloadFlow){

                            // Saves as fileName under the files directory plus
                            // internalDownloadPath, which is where finalFile is expected to be
                            // when the completion callback checks it.
                            FileDownloader downloader = new FileDownloader(fieldDownloadURL, context.getFilesDir().getPath() + internalDownloadPath,fileName);
                            downloader.setFileDownloadStatusListener(new FileDownloadStatusListener() {
                                @Override
                                public void fileDownloadFailed(String error) {

                                    // Callbacks post their UI work with runOnUiThread; when there
                                    // is no current activity, nothing is updated or removed.
                                    if(MobileUtil.getActivity() != null){

                                        MobileUtil.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                mediaFieldDetailsLayout.setVisibility(View.VISIBLE);
                                                progressBarDownloader.setVisibility(View.GONE);
                                                // Clearing the id lets a later tap retry the
                                                // download.
                                                ZCViewUtil.downloaderRunningThreads.remove(downloadFileId);
                                                if(MobileUtil.getActivity() != null) {

                                                    Snackbar.make(MobileUtil.getActivity().findViewById(android.R.id.content), context.getResources().getString(R.string.downloadfile_toast_msg_couldnotfetchdata), Snackbar.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void fileDownloadCompletedWithQueueId(String filepath, long downloadQueueId) {

                                    if(MobileUtil.getActivity() != null){

                                        MobileUtil.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                ZCViewUtil.downloaderRunningThreads.remove(downloadFileId);
                                                File finalFileHolder = finalFile;
                                                // The field's text and layout are refreshed only
                                                // when the file is actually on disk after the
                                                // download.
                                                if(finalFileHolder.exists()){

                                                    mediaFieldDetailsLayout.setVisibility(View.VISIBLE);
                                                    progressBarDownloader.setVisibility(View.GONE);
                                                    mediaFieldLine1.setText(fileName);
                                                    mediaFieldLine1.setSingleLine(true);
                                                    mediaFieldLine1.setEllipsize(TextUtils.TruncateAt.END);

                                                    // Shows playOrOpen followed by the size of the
                                                    // downloaded file, made readable, in parentheses.
                                                    mediaFieldLine2.setText(playOrOpen + "(" + FileUtil.getReadableFileSize(finalFile.length())+")");
                                                    // Hands the file's display name, value, record and
                                                    // record id to the post-download actions helper.
                                                    ZCViewUtil.doPostFileDownloadActions(onPostFileDownloadActionsHelper, fileDisplayName, value, context,zcRecordValue, recId);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void fileDownloadCancelled() {

                                    if(MobileUtil.getActivity() != null){

                                        MobileUtil.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                mediaFieldDetailsLayout.setVisibility(View.VISIBLE);
                                                progressBarDownloader.setVisibility(View.GONE);
                                                ZCViewUtil.downloaderRunningThreads.remove(downloadFileId);
                                            }
                                        });
                                    }
                                }
                            });
                            // Start the download, then swap the details layout for the spinner and
                            // mark downloadFileId as running.
                            downloader.startDownload();

                            progressBarDownloader.setVisibility(View.VISIBLE);
                            mediaFieldDetailsLayout.setVisibility(View.GONE);
                            ZCViewUtil.downloaderRunningThreads.add(downloadFileId);

                        }else{

                            // Request is built now but configured and queued only after the token
                            // arrives, since the Authorization header needs it.
                            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fieldDownloadURL));
                            AccessTokenFetchTask.getAccessToken(new AccessTokenFetchListener() {
                                @Override
                                public void onAccessTokenFetched(String success) {

                                    // The fetched string is sent unchanged as the Authorization
                                    // header value.
                                    request.addRequestHeader("Authorization",success);
                                    request.setAllowedOverMetered(true);
                                    // DownloadManager writes the file into the public external
                                    // directory of type finalDownloadLoc under fileName.
                                    request.setDestinationInExternalPublicDir(finalDownloadLoc, fileName);

                                    // Before Honeycomb only setShowRunningNotification exists;
                                    // later, VISIBILITY_VISIBLE shows the notification while the
                                    // download runs and hides it once it completes.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                        request.setShowRunningNotification(true);
                                    } else {
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                    }

                                    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                    // The record id for the details is derived from value via
                                    // getRecordIDForSummaryURL.
                                    DownloadQueueDetails downloadDetails = MobileUtil.getDownloadDetails(fileName, value, ZCViewUtil.getRecordIDForSummaryURL(value));
                                    downloadDetails.downloadQueueId = manager.enqueue(request);
                                    // Details are stored keyed by the queue id that enqueue
                                    // returns, linking that download to this file and record.
                                    MobileUtil.getDownloadQueueIdAndRecIdMap().put(downloadDetails.downloadQueueId, downloadDetails);
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
