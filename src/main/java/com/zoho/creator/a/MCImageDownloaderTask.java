/*
 * Loads one bitmap for a record's media field in the background and shows it on a given view, or
 * shows an offline link, a retry layout or a file link when it can't. The constructor fixes the
 * app owner, app link name and component names. It takes them from the current view, and a
 * DetailViewListFragment's own view overrides them. The setters (record value, progress view,
 * image type, position, holder, field layout) must be called before execute, because
 * doInBackground and onPostExecute read those fields. doInBackground first tries local offline
 * files, then builds a download URL from the shape of the passed value, downloads, and stores the
 * bitmap in the container fragment's memory cache. onPostExecute binds the result only if the
 * view's registered worker is still this task.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.ui.ZMLElementViewGroup;
import com.zoho.android.zmlpagebuilder.util.CustomFrameLayout;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Keeps its view through a WeakReference so a pending download doesn't keep a detached view alive.
 * Each instance runs once, as AsyncTask allows, and the result is matched back to the view through
 * MobileUtil.getBitmapWorkerTask.
 */
public class MCImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * The raw first parameter, kept unchanged for getData and for the retry handlers, which
     * restart loading with this same value.
     */
    private String urlString = "";
    /**
     * Always the field of recordValue, set with it in setRecordValue; null until then, which sends
     * a relative or bare value past the first URL branch.
     */
    private ZCField field;
    private LinearLayout fieldLayout;
    /**
     * The offline branches and several onPostExecute paths dereference this without a null check,
     * so setRecordValue must come first whenever offline view or offline flow can be active.
     */
    private ZCRecordValue recordValue;
    private Context context = null;
    /**
     * 0 picks the primary download-URL form in the relative-path branch unless the container is a
     * TableViewFragment; any other value picks the linked-view form. 1 also hides the progress
     * view at the end of onPostExecute.
     */
    private int imageType = 0;
    /**
     * Shown in onPreExecute and hidden once onPostExecute finishes, whatever the outcome.
     */
    private View rel = null;//progress bar
    private DetailViewFragment detailViewFragment;
    /**
     * Picks which fragment's memory cache gets the bitmap, and a TableViewFragment forces the
     * linked-view URL form.
     */
    private ZCFragment recordsContainerFragment;
    /**
     * Set only after a network download; the preview click handler passes it as BITMAP_KEY, so
     * offline-loaded images send an empty key.
     */
    String bitmapKey = "";
    String appOwner = "";
    String appLinkName = "";
    String compName = "";
    String compDisplayName = "";
    /**
     * Set before the cancellation check, so callers can see the background step began even when it
     * returns at once.
     */
    private boolean isDoInBackStarted = false;
    /**
     * Stays -1 until setRecordValue; passed to the preview activity and to retries.
     */
    private long recordId = -1;
    /**
     * Supplies the related data block's view id and image field name for linked reports; null
     * means neither is sent.
     */
    private MCImageDownloaderTaskHolder mcImageDownloaderTaskHolder = null;
    String fieldLinkName = null;

    /**
     * Taken only from a DetailViewListFragment; when true, the record value itself is read as a
     * local file path.
     */
    private boolean isOfflineFlow = false;
    private boolean isShowingOfflineView = false;

    /**
     * Position of this image within a multi-image field, forwarded to the preview screen and to
     * retries.
     */
    private int imgPos = 0;

    /**
     * Null when no view was given; onPostExecute then skips all view work but still hides the
     * progress view.
     */
    private final WeakReference<View> imageViewReference;

    /**
     * The order matters: current-view values are read first, and a DetailViewListFragment with a
     * view then overwrites them, so the list fragment's own view wins.
     */
    public MCImageDownloaderTask(View image, Context context, ZCFragment ZCFragment, DetailViewFragment detailViewFragment) {

        if (image == null) {
            imageViewReference = null;
        } else {
            imageViewReference = new WeakReference<View>(image);
        }
        this.context = context;

        if(ZOHOCreator.getCurrentView() !=null) {
            this.appOwner = ZOHOCreator.getCurrentView().getAppOwner();
            this.appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
            this.compName = ZOHOCreator.getCurrentView().getComponentLinkName();
            this.compDisplayName = ZOHOCreator.getCurrentView().getComponentName();
            this.isShowingOfflineView = ZOHOCreator.getCurrentView().isShowingOfflineView();
        }
        this.detailViewFragment = detailViewFragment;

        // With no fragment passed, the detail view's container stands in, so caching and the
        // table-view check still see a container.
        if(ZCFragment == null && this.detailViewFragment != null){
            this.recordsContainerFragment = this.detailViewFragment.getContainerFragment();
        }else{
            this.recordsContainerFragment = ZCFragment;
        }

        // isOfflineFlow is only ever set here, so it stays false for every other container type.
        if (this.recordsContainerFragment instanceof DetailViewListFragment && ((DetailViewListFragment)this.recordsContainerFragment).getZCView() != null) {
            this.appOwner = ((DetailViewListFragment)this.recordsContainerFragment).getZCView().getAppOwner();
            this.appLinkName = ((DetailViewListFragment)this.recordsContainerFragment).getZCView().getAppLinkName();
            this.compName = ((DetailViewListFragment)this.recordsContainerFragment).getZCView().getComponentLinkName();
            this.compDisplayName = ((DetailViewListFragment)this.recordsContainerFragment).getZCView().getComponentName();
            this.isOfflineFlow = ((DetailViewListFragment)this.recordsContainerFragment).isOfflineFlow();
            this.isShowingOfflineView = ((DetailViewListFragment)this.recordsContainerFragment).getZCView().isShowingOfflineView();
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the progress view is visible during the
     * whole load.
     */
    protected void onPreExecute() {
        if (rel != null)
            rel.setVisibility(View.VISIBLE);
    }

    // Decode image in background.
    protected Bitmap doInBackground(String... params) {
        // Stored before the cancellation check so getData and the retry handlers have the value
        // even for a task cancelled early.
        urlString = params[0];
        isDoInBackStarted = true;
        if (isCancelled()) {
            return null;
        }
        // Without a record value this stays null, and the URL builders receive a null field name.
        if (recordValue != null && recordValue.getField().getFieldName() != null) {
            fieldLinkName = this.recordValue.getField().getFieldName();
        }
        // Worked out once; its negation is passed as the last argument of each network download
        // below.
        boolean tempShowDownloadIcon = ZCViewUtil.isMediaDownloadableForField(recordValue);
        if (params[0] != null) {
            // The value must contain '=': only the piece after the first '=' is appended to the
            // imageset base. For "/appbuilder/x?id=abc" that piece is "abc". The rewritten value
            // then falls through to downloadBitmap.
            if (params[0].startsWith("/appbuilder")) {
                String[] imageUrlsets = params[0].split("=");
                String imageSetURL = imageUrlsets[1];
                params[0] = "https://media.example/builder/edit/design/section/images/imageset/" + imageUrlsets[1];
            } else {
                Bitmap bitmap = null;
                // If no offline file exists, control goes on to the offline-flow check and then to
                // the network branch.
                if (isShowingOfflineView) {
                    // An empty value returns null without touching storage or the network.
                    if(recordValue.getValue() == null || recordValue.getValue().isEmpty()){
                        return null;
                    }
                    FileInputStream fileInputStream = null;
                    try {
                        // check if the file is in the offline storage
                        File offlineFile = new File(StorageUtil.getFilePathForMediaField( context,recordValue));
                        if(offlineFile.exists()){
                            fileInputStream = new FileInputStream(offlineFile);
                            // Signatures are scaled to a fixed 600 by 200 after decoding, and
                            // other types keep the decoded size. The cache key is the passed
                            // value, not the file path, so lookups by the same value hit.
                            if(recordValue.getField().getType().equals(ZCFieldType.SIGNATURE)){
                                bitmap =  MobileUtil.scaleAndDecodeBitmapStream(fileInputStream, true);
                                if(bitmap != null){
                                    bitmap = Bitmap.createScaledBitmap(bitmap, 600, 200, true);
                                }
                            } else bitmap =  MobileUtil.scaleAndDecodeBitmapStream(fileInputStream, true);

                            // add bitmap to memory cache
                            if(bitmap !=null) addBitmapToCache(params[0], bitmap);
                            return bitmap;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on the return path too, so the stream closes after decoding whether
                        // decoding succeeded or a FileNotFoundException was caught.
                        if(fileInputStream != null){
                            try {
                                fileInputStream.close();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // In offline flow no network is used: the record value is a local path, and the
                // method returns from this block on every path.
                if (isOfflineFlow) {
                    // Only image and signature fields are decoded; other types return the
                    // still-null bitmap.
                    if (!recordValue.getField().getType().equals(ZCFieldType.IMAGE) && !recordValue.getField().getType().equals(ZCFieldType.SIGNATURE)) {
                        return bitmap;
                    }
                    FileInputStream fileInputStream = null;
                    try {
                        // A missing file lands in the catch and the method returns null below.
                        fileInputStream = new FileInputStream(new File(recordValue.getValue()));
                        if(recordValue.getField().getType().equals(ZCFieldType.SIGNATURE)){
                            bitmap =  MobileUtil.scaleAndDecodeBitmapStream(fileInputStream, true);
                            if(bitmap != null){
                                bitmap = Bitmap.createScaledBitmap(bitmap, 600, 200, true);
                            }
                        } else bitmap =  MobileUtil.scaleAndDecodeBitmapStream(fileInputStream, true);

                        // add bitmap to memory cache
                        if(bitmap !=null) addBitmapToCache(params[0], bitmap);
                        return bitmap;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if(fileInputStream != null){
                            try {
                                fileInputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return bitmap;
                } else {
                    // The URL is chosen by the shape of the value: a relative path or bare name, a
                    // file-upload value, or an absolute http address.
                    URL url = null;
                    try {
                        // Needs a non-null field that isn't a file upload; a bare name such as
                        // "img.png" qualifies because it has no '/'.
                        if ((params[0].startsWith("/") || !params[0].contains("/")) && (field != null && field.getType() != ZCFieldType.FILE_UPLOAD)) {
                            String urlHost = params[0];
                            // The last segment is the file name: "/own/app/comp/img.png" splits
                            // into "", "own", "app", "comp", "img.png".
                            String[] fileName = urlHost.split("/");
                            if (imageType == 0 && !(this.recordsContainerFragment instanceof TableViewFragment)) {
                                String fileURL = ZOHOCreator.getFileDownloadURL(fileName[fileName.length-1], appOwner, appLinkName, compName, true, fieldLinkName, "710", null);
                                url = new URL(fileURL);
                            } else {

                                // The holder's image field name replaces the record's field name,
                                // and its view id goes in as a string; with no holder both stay as
                                // before or null.
                                String linkedViewId = fieldLinkName;
                                String linkRepWithID = null;
                                if (mcImageDownloaderTaskHolder != null) {
                                    if (mcImageDownloaderTaskHolder.imageFieldNameInRelatedDatablock != null) {
                                        linkedViewId = mcImageDownloaderTaskHolder.imageFieldNameInRelatedDatablock;
                                    }
                                    linkRepWithID = Long.toString(mcImageDownloaderTaskHolder.viewIDOfRelatedDataBlock);
                                }

                                String fileURL = ZOHOCreator.getFileDownloadURL(fileName[fileName.length-1], appOwner, appLinkName, compName, true, linkedViewId, "1310", linkRepWithID);
                                url = new URL(fileURL);

                                // Absolute paths outside /sharedBy/ are rebuilt with segment 3 as
                                // the component and "&zcDownloadType=image" appended. For
                                // "/own/app/comp/img.png" that component is "comp". The path needs
                                // at least four segments.
                                if (urlHost.startsWith("/") && !urlHost.startsWith("/sharedBy/")) {
                                    String imageFileName = fileName[fileName.length-1] + "&zcDownloadType=image";
                                    String fileURL1 = ZOHOCreator.getFileDownloadURL(imageFileName, appOwner, appLinkName, fileName[3], true, fieldLinkName, "1310", linkRepWithID);
                                    url = new URL(fileURL1);
                                }
                                // Subform summaries read extras from the hosting activity's
                                // intent, so context must be a ZCBaseActivity here; missing long
                                // extras become -1.
                                if(detailViewFragment !=null) {
                                    Intent data = ((ZCBaseActivity) context).getIntent();
                                    if (data.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)) {
                                        String urlParam = params[0];
                                        // For an absolute path only the file name is sent; a bare
                                        // value is sent whole.
                                        if (urlHost.startsWith("/")) {
                                            urlParam = fileName[fileName.length-1];
                                        }
                                        // The inline and non-inline forms differ in the parameter
                                        // name (subFormLinkedViewId or linkSubViewCompId) and in
                                        // the component argument (compName or
                                        // LINKED_VIEW_LINK_NAME).
                                        if (data.getBooleanExtra("IS_INLINE_SUBFORM", false)) {
                                            urlParam += "&zcDownloadType=image&recLinkID=" + data.getLongExtra("SUBFORM_REC_ID", -1)
                                                    + "&subFormLinkedViewId=" + data.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID", -1) +
                                                    "&linkedViewAppLinkName=" + appLinkName + "&linkedViewLinkName=" + ZOHOCreator.getCurrentView().getComponentLinkName();
                                            url = new URL(ZOHOCreator.getFileDownloadURL(urlParam, appOwner, data.getStringExtra("LINKED_VIEW_APP_LINKNAME"), compName, true, fieldLinkName, "1310", null));
                                        } else {
                                            urlParam += "&zcDownloadType=image&recLinkID=" + data.getLongExtra("SUBFORM_REC_ID", -1)
                                                    + "&linkSubViewCompId=" + data.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID", -1) +
                                                    "&linkedViewAppLinkName=" + appLinkName + "&linkedViewLinkName=" + ZOHOCreator.getCurrentView().getComponentLinkName();
                                            url = new URL(ZOHOCreator.getFileDownloadURL(urlParam, appOwner, data.getStringExtra("LINKED_VIEW_APP_LINKNAME"), data.getStringExtra("LINKED_VIEW_LINK_NAME"), true, fieldLinkName, "1310", null));
                                        }
                                    }
                                }
                            }
                        } else if (field != null && field.getType() == ZCFieldType.FILE_UPLOAD) {
                            // The extension is the text after the last dot, for example "jpg" from
                            // "photo.jpg". A value with no dot, or an extension not in
                            // supportedImageFormats, leaves url null, so control ends in
                            // downloadBitmap.
                            String[] fileNameParts = params[0].split("\\.");
                            String extn = null;
                            if (fileNameParts.length > 1)
                                extn = fileNameParts[fileNameParts.length - 1];
                            if (extn != null && MobileUtil.supportedImageFormats.contains(extn)) {

                                String linkedRepWithRecordId = null;
                                if(mcImageDownloaderTaskHolder!=null)
                                    linkedRepWithRecordId = Long.toString(mcImageDownloaderTaskHolder.viewIDOfRelatedDataBlock);
                                // Here urlString equals params[0]; this form passes null where the
                                // other branches pass a numeric type string.
                                String fileURL = ZOHOCreator.getFileDownloadURL(urlString, appOwner, appLinkName, compName, true, fieldLinkName, null, linkedRepWithRecordId);

                                url = new URL(fileURL);

                                // Same subform handling as the image branch, but the file value is
                                // sent whole and "&zcDownloadType=image" is not added.
                                if(detailViewFragment !=null) {
                                    Intent data = ((ZCBaseActivity) context).getIntent();
                                    if (data.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)) {
                                        if (data.getBooleanExtra("IS_INLINE_SUBFORM", false)) {
                                            String urlParam = params[0] + "&recLinkID=" + data.getLongExtra("SUBFORM_REC_ID", -1)
                                                    + "&subFormLinkedViewId=" + data.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID", -1) +
                                                    "&linkedViewAppLinkName=" + data.getStringExtra("LINKED_VIEW_APP_LINKNAME") + "&linkedViewLinkName=" + ZOHOCreator.getCurrentView().getComponentLinkName();

                                            url = new URL(ZOHOCreator.getFileDownloadURL(urlParam, appOwner, data.getStringExtra("LINKED_VIEW_APP_LINKNAME"), compName, true, fieldLinkName, null, null));
                                        } else {
                                            String urlParam = params[0] + "&recLinkID=" + data.getLongExtra("SUBFORM_REC_ID", -1) +
                                                    "&linkSubViewCompId=" + data.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID", -1) +
                                                    "&linkedViewAppLinkName=" + data.getStringExtra("LINKED_VIEW_APP_LINKNAME") + "&linkedViewLinkName=" + ZOHOCreator.getCurrentView().getComponentLinkName();
                                            url = new URL(ZOHOCreator.getFileDownloadURL(urlParam, appOwner, data.getStringExtra("LINKED_VIEW_APP_LINKNAME"), data.getStringExtra("LINKED_VIEW_LINK_NAME"), true, fieldLinkName, null, null));
                                        }
                                    }
                                }
                                // The raw value replaces the built URL when at least three path
                                // parts follow the domain, exactly one of the last two contains a
                                // dot, and the third from last contains "download". For
                                // "x/download/abc.png/token" the parts are "x", "download",
                                // "abc.png", "token", so the raw value is used.
                                if (params[0].contains(ZOHOCreator.getCreatorExportServerDomain())) {
                                    String[] fileParts = params[0].substring(params[0].indexOf(ZOHOCreator.getCreatorExportServerDomain()) + ZOHOCreator.getCreatorExportServerDomain().length() + 1).split("/");
                                    if (fileParts.length >= 3 && ((!fileParts[fileParts.length - 1].contains(".") && fileParts[fileParts.length - 2].contains(".")) || (fileParts[fileParts.length - 1].contains(".") && !fileParts[fileParts.length - 2].contains("."))))
                                        if (fileParts[fileParts.length - 3].contains("download"))
                                            url = new URL(params[0]);
                                } else if (params[0].startsWith(MobileUtil.getCreatorServerDomainWithPrefix())) {
                                    // The same raw-URL test, but this branch requires the value to
                                    // start with the prefixed server domain instead of merely
                                    // containing the export domain.
                                    String[] fileParts = params[0].substring(MobileUtil.getCreatorServerDomainWithPrefix().length() + 1).split("/");
                                    if (fileParts.length >= 3 && ((!fileParts[fileParts.length - 1].contains(".") && fileParts[fileParts.length - 2].contains(".")) || (fileParts[fileParts.length - 1].contains(".") && !fileParts[fileParts.length - 2].contains("."))))
                                        if (fileParts[fileParts.length - 3].contains("download"))
                                            url = new URL(params[0]);
                                }

                            }
                        } else if (params[0].startsWith("http") && !params[0].contains("appcreator.example")) {
                            // Absolute addresses default to being fetched as they are; the domain
                            // checks below may swap in a built download URL.
                            String linkedRepWithRecordId = null;
                            if(mcImageDownloaderTaskHolder!=null)
                                linkedRepWithRecordId = Long.toString(mcImageDownloaderTaskHolder.viewIDOfRelatedDataBlock);
                            url = new URL(params[0]);
                            if (params[0].contains(ZOHOCreator.getCreatorExportServerDomain())) {
                                String[] fileParts = params[0].substring(params[0].indexOf(ZOHOCreator.getCreatorExportServerDomain()) + ZOHOCreator.getCreatorExportServerDomain().length() + 1).split("/");
                                // With more than three parts, parts 0 to 2 become owner, app and
                                // component and the last part becomes the file name. For
                                // "own/app/comp/field/img.png" that gives own, app, comp and
                                // img.png. The raw-URL test below can still override this.
                                if (fileParts.length > 3) {
                                    String fileURL = ZOHOCreator.getFileDownloadURL( fileParts[fileParts.length-1], fileParts[0], fileParts[1], fileParts[2], true, fieldLinkName, "1310", linkedRepWithRecordId);
                                    url = new URL(fileURL);
                                }
                                if (fileParts.length >= 3 && ((!fileParts[fileParts.length - 1].contains(".") && fileParts[fileParts.length - 2].contains(".")) || (fileParts[fileParts.length - 1].contains(".") && !fileParts[fileParts.length - 2].contains("."))))
                                    if (fileParts[fileParts.length - 3].contains("download"))
                                        url = new URL(params[0]);
                            } else if (params[0].startsWith(MobileUtil.getCreatorServerDomainWithPrefix())) {
                                String[] fileParts = params[0].substring(MobileUtil.getCreatorServerDomainWithPrefix().length() + 1).split("/");
                                if (fileParts.length > 3) {
                                    String fileURL = ZOHOCreator.getFileDownloadURL(fileParts[fileParts.length-1], fileParts[0], fileParts[1], fileParts[2], true, fieldLinkName, "1310", linkedRepWithRecordId);
                                    url = new URL(fileURL);
                                }
                                if (fileParts.length >= 3 && ((!fileParts[fileParts.length - 1].contains(".") && fileParts[fileParts.length - 2].contains(".")) || (fileParts[fileParts.length - 1].contains(".") && !fileParts[fileParts.length - 2].contains("."))))
                                    if (fileParts[fileParts.length - 3].contains("download"))
                                        url = new URL(params[0]);
                            }
                        }
                    } catch (MalformedURLException e) {
                        // Because url is assigned only after each URL is built, a failure partway
                        // keeps whichever URL was set before it.
                        e.printStackTrace();
                    }
                    try {
                        // With no URL, or after cancellation, no download happens and control
                        // falls through to downloadBitmap.
                        if (url != null && isCancelled() == false) {
                            Bitmap tempBitmap = null;
                            // If createScaledBitmap returns the same object at 600 by 200, the
                            // original is not recycled; a null download leaves both null and skips
                            // recycling.
                            if (field != null && field.getType() == ZCFieldType.SIGNATURE) {
                                bitmap = MobileUtil.downloadBitmapFromUrl(url, true, false, compDisplayName, true, !tempShowDownloadIcon);
                                if (bitmap != null) {
                                    tempBitmap = Bitmap.createScaledBitmap(bitmap, 600, 200, true);
                                }
                                if (bitmap != tempBitmap) {
                                    bitmap.recycle();
                                }
                                bitmap = tempBitmap;
                            } else if (detailViewFragment != null) {
                                // The detail-view and default downloads differ only in the third
                                // flag passed to downloadBitmapFromUrl.
                                bitmap = MobileUtil.downloadBitmapFromUrl(url, false, true, compDisplayName, true, !tempShowDownloadIcon);
                            } else {
                                bitmap = MobileUtil.downloadBitmapFromUrl(url, false, false, compDisplayName, true, !tempShowDownloadIcon);
                            }
                            // bitmapKey records the cache key for the preview screen and is set
                            // even when the download yields null.
                            bitmapKey = params[0];
                            addBitmapToCache(bitmapKey, bitmap);
                            return bitmap;
                        }
                    } catch (ClassCastException e) {
                        // A ClassCastException during the download or scaling ends the task with
                        // no bitmap.
                        return null;
                    }
                }
            }
            // Reached by rewritten /appbuilder values and by every network path that built no
            // usable URL.
            return downloadBitmap(params[0]);
        }
        return null;
    }

    // Once complete, see if ImageView is still around and set bitmap.
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task is treated as a failed one, so it can still show the offline or retry
        // placeholders below.
        if(isCancelled()){
            bitmap = null;
        }

        // The referenced view may have been collected since the task started; then only the
        // progress view is touched.
        if(imageViewReference!=null) {
            View imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);

                if (bitmap != null) {
                    // A recycled view may now belong to a newer task; comparing with its
                    // registered worker stops a stale bitmap from overwriting the new image.
                    if (this == MobileUtil.getBitmapWorkerTask(imageView)) {
                        if (imageView instanceof ImageView) {
                            ((ImageView) imageView).setImageBitmap(bitmap);
                        } else if (imageView instanceof LinearLayout || imageView instanceof ZMLElementViewGroup) {
                            // Containers get the bitmap as a background; before Jelly Bean the
                            // older setBackgroundDrawable call is used.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                            } else {
                                imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
                            }
                        }
                        // Views tagged with a custom layout keep their own click handling; for the
                        // rest the listener only acts inside a detail view.
                        if (imageView.getTag(R.id.imgview_customlayout_tag) == null) {


                            imageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (detailViewFragment != null) {
                                        Intent previewIntent = new Intent(context, SummaryImagePreviewActivity.class);
                                        previewIntent.putExtra("BITMAP_KEY", bitmapKey);
                                        previewIntent.putExtra("SUMMARY_CURRENT_RECORD_ID", recordId);
                                        previewIntent.putExtra("IS_OFFLINE_FLOW",isOfflineFlow);
                                        previewIntent.putExtra("SUMMARY_FIELD_TO_SHOW", recordValue.getField().getFieldName());
                                        previewIntent.putExtra("IMAGE_POS_IN_FIELD", imgPos);
                                        previewIntent.putExtra("IS_SUBFORM", ((ZCBaseActivity)context).getIntent().getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR",false));
                                        // Dereferences field, which setRecordValue sets together
                                        // with recordValue, read a line above.
                                        if(field.getType().equals(ZCFieldType.SIGNATURE)) previewIntent.putExtra("IS_SIGNATURE", true);
                                        context.startActivity(previewIntent);
                                    }
                                }
                            });
                        }
                    }
                } else if (isShowingOfflineView && recordValue != null && !MobileUtil.isNetworkAvailable(context)) {
                    // An offline view with no network and a non-empty value swaps the image for a
                    // link-styled message in the same parent.
                    String value = recordValue.getValue();
                    if (value != null && !value.isEmpty()) {
                        final ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                        final TextView textView = new TextView(context);
                        textView.setTextSize(14);
                        textView.setLinkTextColor(context.getResources().getColor(R.color.material_text_link_color));
                        String imageNotFoundOffText = context.getResources().getString(R.string.offline_report_files_download_message_image_not_found);
                        textView.setText(Html.fromHtml("<a href='#'>" + imageNotFoundOffText + "</a>"));
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!MobileUtil.isNetworkAvailable(context)) {
                                    ZCToast.makeText(context, context.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The message is removed before reloading, so repeated taps can't
                                // stack views; the reload reuses every original argument.
                                viewGroup.removeView(textView);
                                MobileUtil.loadBitmapDoNotCall(urlString, imageView, recordValue, context, recordsContainerFragment, detailViewFragment, rel, recordId, fieldLayout, mcImageDownloaderTaskHolder, imgPos);
                            }
                        });
                        imageView.setVisibility(View.GONE);
                        viewGroup.addView(textView);
                    }
                } else if (recordValue != null && !MobileUtil.isNetworkAvailable(context)) {
                    // With no network and a non-empty value, a retry layout sized like the image
                    // takes the image's place.
                    String value = recordValue.getValue();
                    if (value != null && !value.isEmpty()) {
                        final ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View view = inflater.inflate(R.layout.networkerror_retry_customlayout, null);
                        view.setLayoutParams(imageView.getLayoutParams());
                        boolean isImgFramedLayout = viewGroup instanceof CustomFrameLayout;
                        // Framed and custom linear parents use 15sp text. Others use 17sp and an
                        // 84dp height, which is 168 pixels at density 2.0.
                        if (isImgFramedLayout || viewGroup instanceof com.zoho.android.zmlpagebuilder.util.CustomLinearLayout) {
                            ProximaNovaTextView retryTextView = (ProximaNovaTextView) view.findViewById(R.id.retryTextView);
                            retryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        } else {
                            ProximaNovaTextView retryTextView = (ProximaNovaTextView) view.findViewById(R.id.retryTextView);
                            retryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            view.setMinimumHeight((int)(context.getResources().getDisplayMetrics().density * 84));
                            view.getLayoutParams().height = (int)(context.getResources().getDisplayMetrics().density * 84);
                        }
                        if (rel != null)
                            rel.setVisibility(View.GONE);
                        // Retry works only in a detail view; elsewhere a placeholder image shows
                        // and the retry controls are hidden.
                        if (detailViewFragment != null) {
                            view.findViewById(R.id.retryLayout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (MobileUtil.isNetworkAvailable(context)) {
                                        imageView.setVisibility(View.VISIBLE);
                                        viewGroup.removeView(view);
                                        MobileUtil.loadBitmapDoNotCall(urlString, imageView, recordValue, context, recordsContainerFragment, detailViewFragment, rel, recordId, fieldLayout, mcImageDownloaderTaskHolder, imgPos);
                                    } else {
                                        // While still offline, the progress spinner shows for 300
                                        // ms before the retry controls return with a snackbar.
                                        view.findViewById(R.id.retryRelLayout).setVisibility(View.GONE);
                                        view.findViewById(R.id.imgviewProgressBar).setVisibility(View.VISIBLE);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                view.findViewById(R.id.retryRelLayout).setVisibility(View.VISIBLE);
                                                view.findViewById(R.id.imgviewProgressBar).setVisibility(View.GONE);
                                                Snackbar.make(view, context.getResources().getString(R.string.commonerror_nonetwork), Snackbar.LENGTH_SHORT).show();
                                            }
                                        }, 300);
                                    }
                                }
                            });
                        } else {
                            view.findViewById(R.id.placeHolderImage).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.retryRelLayout).setVisibility(View.GONE);
                        }
                        imageView.setVisibility(View.GONE);

                        // A CustomLinearLayout gets the retry view at the image's own index, so it
                        // takes that slot; other parents append it.
                        if (viewGroup instanceof com.zoho.android.zmlpagebuilder.util.CustomLinearLayout)
                            viewGroup.addView(view, viewGroup.indexOfChild(imageView));
                        else
                            viewGroup.addView(view);

                        //setting rounded corner drawable for retry layout
                        if (isImgFramedLayout) {
                            // The rounded outline is applied only when the frame has a positive
                            // corner radius.
                            if (((CustomFrameLayout) viewGroup).getCornerRadius() > 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    view.findViewById(R.id.retryLayout).setBackground(context.getResources().getDrawable(R.drawable.media_field_retry_outline_stroke_rnd));
                                } else {
                                    view.findViewById(R.id.retryLayout).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.media_field_retry_outline_stroke_rnd));
                                }
                            }
                        }

                    }
                } else if (recordValue != null) {
                    // With a network and no bitmap, a non-empty file-upload value becomes a
                    // clickable file link in fieldLayout.
                    String value = recordValue.getValue();
                    if (value != null && !value.equals("") && field.getType().equals(ZCFieldType.FILE_UPLOAD) && this.fieldLayout != null) {
                        TextView textView = new TextView(context);
                        textView.setTextColor(Color.rgb(204, 204, 204));
                        String fieldValue = recordValue.getDisplayValue();
                        String filename = fieldValue;
                        // The text after the first underscore is shown, so "123_report.pdf"
                        // displays as "report.pdf".
                        if (fieldValue.contains("_")) {
                            filename = fieldValue.substring(fieldValue.indexOf("_") + 1);
                        }
                        // This URL passes false where image downloads pass true, and null for both
                        // type and linked-record arguments.
                        String text = "<a href='" + ZOHOCreator.getFileDownloadURL(recordValue.getDisplayValue(), this.appOwner, this.appLinkName, this.compName, false,fieldLinkName,null, null) + "'>" + filename + "</a>";
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setLinksClickable(true);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.setText(Html.fromHtml(text));
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // Margins are raw pixels, not density-scaled.
                        layoutParams.setMargins(30, 0, 30, 0);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        this.fieldLayout.addView(textView, layoutParams);
                    }
                }
            }
        }

        // Whichever branch runs, the final check leaves the progress view hidden whenever one was
        // set.
        if(imageType==1 && rel!=null){
            rel.setVisibility(View.GONE);
        }else
            if (recordValue != null && recordValue.getField().getType() != null && recordValue.getField().getType().equals(ZCFieldType.FILE_UPLOAD) && rel != null){
                rel.setVisibility(View.GONE);
            }
        if (rel != null)
            rel.setVisibility(View.GONE);

    }

    /**
     * Empty until doInBackground starts, then the unmodified first parameter.
     */
    String getData() {
        return urlString;
    }

    /**
     * Must be set before execute; only 0 and 1 are treated specially.
     */
    void setImageType(int type){
        imageType = type;
    }

    /**
     * Forwarded unchanged to the preview screen and to retries.
     */
    void setImgPos(int pos){imgPos = pos;}

    /**
     * May be left unset; every use checks it for null.
     */
    public void setProgressLayout(View lay) {
        rel = lay;
    }

    /**
     * value must be non-null, since its field is read at once.
     */
    public void setRecordValue(ZCRecordValue value,long recId) {
        recordValue = value;
        field = value.getField();
        recordId = recId;
    }

    /**
     * Only the no-bitmap file-upload branch adds the download link to this layout.
     */
    public void setVideoFieldLayout(LinearLayout layout) {
        this.fieldLayout = layout;
    }
    /**
     * True from the moment doInBackground begins, even when it then returns early because of
     * cancellation.
     */
    public boolean isDoInBackStarted(){
        return isDoInBackStarted;
    }

    /**
     * Must be set before execute, because the URL builders read it during the background step.
     */
    public void setMCImageDownloaderTaskHolder(MCImageDownloaderTaskHolder mcImageDownloaderTaskHolder) {
        this.mcImageDownloaderTaskHolder = mcImageDownloaderTaskHolder;
    }

    /**
     * True runs on the shared executor from ZCAsyncTask; false uses AsyncTask's default execute.
     */
    public AsyncTask<String, Void, Bitmap> execute(boolean useZCThreadPool, String... params) {
        if (useZCThreadPool)
            return executeOnExecutor(ZCAsyncTask.getZcAsyncExecutor(), params);
        return super.execute(params);
    }
    /**
     * Only the listed container types cache; any other container, or null, drops the bitmap
     * silently.
     */
    private void addBitmapToCache(String key, Bitmap bitmap) {
        if (recordsContainerFragment instanceof ListReportFragment) {
            ListReportFragment listReportFragment = (ListReportFragment) recordsContainerFragment;
            listReportFragment.addBitmapToMemoryCache(key, bitmap);
        } else if (recordsContainerFragment instanceof DetailViewListFragment) {
            DetailViewListFragment detailViewListFragment = (DetailViewListFragment) recordsContainerFragment;
            detailViewListFragment.addBitmapToMemoryCache(key, bitmap);
        } else if (recordsContainerFragment instanceof MapViewFragment) {
            ((MapViewFragment) recordsContainerFragment).addBitmapToMemoryCache(key, bitmap);
        } else if (recordsContainerFragment instanceof KanbanViewBaseFragment) {
            ((KanbanViewBaseFragment) recordsContainerFragment).addBitmapToMemoryCache(key, bitmap);
        } else if (recordsContainerFragment instanceof TableViewFragment) {
            TableViewFragment tableViewFragment = (TableViewFragment) recordsContainerFragment;
            tableViewFragment.addBitmapToMemoryCache(key, bitmap);
        } else if (recordsContainerFragment instanceof CalendarInitialFragment) {
            ((CalendarInitialFragment) recordsContainerFragment).addBitmapToMemoryCache(key, bitmap);
        }
    }

    // Fallback download; currently always returns null.
    Bitmap downloadBitmap(final String imageurl) {
        return null;
    }

    /**
     * viewIDOfRelatedDataBlock defaults to 0, so a holder without it still sends "0" as the linked
     * view id.
     */
    static class MCImageDownloaderTaskHolder{
        long viewIDOfRelatedDataBlock;
        String imageFieldNameInRelatedDatablock;
    }
}
