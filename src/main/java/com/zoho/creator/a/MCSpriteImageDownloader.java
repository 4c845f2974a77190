/*
 * Queues image requests for report record fields, batches pending requests into combined sprite
 * downloads run as background tasks, and shows each decoded image on its view while keeping it in
 * a bitmap pool and, when enabled, on device storage. A request enters through
 * addImageDownloadTask, which shows a cached drawable at once or puts a placeholder drawable on
 * the view and pushes the holder onto the front of the downloadTasks deque.
 * startDownloadSpriteImageIfExists then schedules one delayed main-thread pass that groups
 * unclaimed holders into batches, each handled by a SpriteImageDownloadAsyncTask. Each task reads
 * stored files first, then the sprite response, and posts bitmaps back to the main thread. When it
 * finishes, it removes its holders and schedules the next pass. Index-range prefetching feeds the
 * same queue through downloadImagesForRecord, and cancelAllTasks permanently stops new work.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.SpriteImage;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Pattern;

public class MCSpriteImageDownloader {

    /**
     * Most recently started batch task; the scheduling runnable starts no new batches while this
     * one has not reached FINISHED, even if older tasks are still running.
     */
    private SpriteImageDownloadAsyncTask spriteImageDownloadAsyncTask;
    /**
     * Every started task that has not yet completed or been cancelled; each task removes itself in
     * onPostExecute or onCancelled, so cancelAllTasks walks a copy of the list.
     */
    private List<SpriteImageDownloadAsyncTask> spriteImageDownloadAsyncTasks = new ArrayList<>();
    /**
     * "Low", "High" or anything else; it picks the resolution given to holders, the prefetch
     * window size and the batch size.
     */
    private String imageResolutionForInitialLoading = null;
    /**
     * Resolution string used in "High" mode, replaced in the constructor with "710" or "1310"
     * depending on screen size.
     */
    private String highResolutionSizeForThisDevice = "1310";
    private String baseViewAppOwner;
    private String baseViewAppLinkName;
    private String baseViewLinkName;
    /**
     * Pending and running holders; new requests are added at the head and each scheduling pass
     * scans from the head, so the newest requests are batched first; running holders stay here
     * until their task's onPostExecute removes them.
     */
    private LinkedBlockingDeque<MCImageHolder> downloadTasks = new LinkedBlockingDeque<>();
    /**
     * Record IDs whose field images were already queued by downloadImagesForRecord, so scrolling
     * back over a record does not queue it again.
     */
    private Set<Long> loadedZCRecords = new HashSet<>();
    private ZCReport zcReport;
    private final Boolean asyncTask_Lock = false;
    /**
     * True while a delayed scheduling runnable is pending, so repeated calls collapse into one
     * pass.
     */
    private boolean isStartAsyncTaskRunnableScheduled = false;
    /**
     * Field names whose images are prefetched for each record; while null, range prefetching
     * queues nothing.
     */
    private List<String> fieldLinkNamesForInitialLoading;
    private Context context;
    private static String cachedDirPathForLowResolution;
    private static String cachedDirPathForHighResolution;
    /**
     * Set only by cancelAllTasks and never reset here; once true, no request is accepted and no
     * batch is scheduled.
     */
    private boolean isDownloaderObjectDestoyCalled = false;
    /**
     * Null until a range is first requested, false when a range was requested before any field
     * list existed, and true once prefetching has run; the false state makes the next
     * addImageDownloadTask start the deferred prefetch.
     */
    private Boolean isImagesLoadedInitially = null;
    /**
     * Start and end of the record index range already prefetched, as a half-open range; -1 means
     * nothing has been prefetched yet.
     */
    private int tempStartIndexCache = -1;
    private int tempEndIndexCache = -1;
    private CustomBitmapPool customBitmapPool;

    /**
     * Ensures both storage directories exist, then configures the mode: "Low" uses the report's
     * field list and prefetches records 0 to 49, "High" collects every IMAGE column and prefetches
     * records 0 to 11, and any other mode only creates the pool and prefetches nothing.
     */
    public MCSpriteImageDownloader(Context context, String baseViewAppOwner, String baseViewAppLinkName, String baseViewLinkName, ZCReport zcReport, String imageResolutionForInitialLoading) {
        this.context = context;
        this.baseViewAppOwner = baseViewAppOwner;
        this.baseViewAppLinkName = baseViewAppLinkName;
        this.baseViewLinkName = baseViewLinkName;
        this.zcReport = zcReport;
        this.imageResolutionForInitialLoading = imageResolutionForInitialLoading;
        // "710" resolves to the same directory as "1310" in getImageDownloadLocationPath, so these
        // two calls cover every resolution this class assigns.
        StorageUtil.createDirectoriesInExternalDirectoryIfNotExists(getImageDownloadLocationPath(context, "220"));
        StorageUtil.createDirectoriesInExternalDirectoryIfNotExists(getImageDownloadLocationPath(context, "1310"));

        if ("Low".equals(imageResolutionForInitialLoading)) {
            customBitmapPool = new CustomBitmapPool(2.0f);
            fieldLinkNamesForInitialLoading = zcReport.getListOfFieldLinkNamesToLoadImages();
            downloadImagesIfRequired(0, 50);
        } else if ("High".equals(imageResolutionForInitialLoading)) {
            customBitmapPool = new CustomBitmapPool();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // Both dimensions must be at most 1000 for "710": a 720 by 960 screen gets "710",
            // while 1080 by 1920, or 800 by 1280, gets "1310".
            if (screenHeight <= 1000 && screenWidth <= 1000) {
                highResolutionSizeForThisDevice = "710";
            } else {
                highResolutionSizeForThisDevice = "1310";
            }
            fieldLinkNamesForInitialLoading = new ArrayList<>();
            for (int i = 0; i < zcReport.getColumns().size(); i++) {
                ZCColumn col = zcReport.getColumns().get(i);
                if (col.getType().equals(ZCFieldType.IMAGE)) {
                    fieldLinkNamesForInitialLoading.add(col.getFieldName());
                }
            }
            // Prefetching here can already call back into addImageDownloadTask, so every field
            // above must be set before this call.
            downloadImagesIfRequired(0, 12);
        } else {
            customBitmapPool = new CustomBitmapPool();
        }
    }

    /**
     * Returns false when the downloader was cancelled, the value is not an IMAGE field, or an
     * absolute http value points outside the creator server domain; otherwise the request is
     * handled and true is returned.
     */
    public boolean addImageDownloadTask(MCImageHolder mcImageHolder) {
        if (isDownloaderObjectDestoyCalled) {
            return false;
        }
        // Deferred prefetch: an earlier range request found no field list, so the first real
        // request loads the report's field list and prefetches records 0 to 49; the flag is set to
        // true first because that prefetch re-enters this method for each queued record.
        if (isImagesLoadedInitially != null && !isImagesLoadedInitially) {
            isImagesLoadedInitially = true;
            fieldLinkNamesForInitialLoading = zcReport.getListOfFieldLinkNamesToLoadImages();
            downloadImagesIfRequired(0, 50);
            isImagesLoadedInitially = true;
        }
        // Holders built without a record value keep whatever resolution they already carry and
        // skip the field-type and URL checks.
        if (mcImageHolder.recordValue != null) {
            if ("Low".equals(imageResolutionForInitialLoading)) {
                mcImageHolder.setResolution("220");
            } else if ("High".equals(imageResolutionForInitialLoading)) {
                mcImageHolder.setResolution(highResolutionSizeForThisDevice);
            }
            if (!mcImageHolder.recordValue.getField().getType().equals(ZCFieldType.IMAGE)) {
                return false;
            }
            if (mcImageHolder.recordValue.getDisplayValue() != null && mcImageHolder.recordValue.getDisplayValue().length() > 0) {
                // Relative values pass; an absolute http value is accepted only if it contains the
                // creator server domain.
                if (mcImageHolder.recordValue.getDisplayValue().startsWith("http")) {
                    if (!mcImageHolder.recordValue.getDisplayValue().contains(MobileUtil.getCreatorServerDomainWithPrefix())) {
                        return false;
                    }
                }
            } else if (mcImageHolder.recordValue.getDisplayValue() == null || mcImageHolder.recordValue.getDisplayValue().length() <= 0) {
                // An empty or null display value is never requested; the view is cleared through
                // the error path, which also reports failure to the fetch listener.
                setBitmapToImageView(this, mcImageHolder, null, true);
                return true;
            }
        }

        // The view already shows an unfinished placeholder for this same display value, so the
        // queued request is only moved to the head to be batched sooner.
        if (mcImageHolder.isTaskAlreadyAddedForDownload()) {
            moveTheTaskToFirst(mcImageHolder);
        } else {
            // An equal holder already queued or running takes over this request's view and
            // listeners, so one download serves both requests.
            boolean isBinded = bindTaskIfAlreadyRunningOrRemoveIfInvalid(mcImageHolder);
            if (isBinded) {
                return true;
            }
            // A pooled drawable for the same display value is shown at once and nothing is queued.
            BitmapDrawable cachedBitmap = customBitmapPool.getBitmapFromCache(mcImageHolder.getKeyForCache());
            if (cachedBitmap != null) {
                setBitmapDrawableToImageView(this, mcImageHolder, cachedBitmap, true);
            } else {
                // The placeholder marks the view as waiting for this holder; the result is later
                // applied only while that placeholder is still on the view.
                mcImageHolder.addImageHolderBitmapDrawableToImageView(context);
                downloadTasks.addFirst(mcImageHolder);
                startDownloadSpriteImageIfExists();
            }
        }

        return true;
    }

    /**
     * Finds the first queued holder with the same record ID and record value and moves that queued
     * instance, not the argument, to the head; nothing happens if no match is queued.
     */
    private void moveTheTaskToFirst(MCImageHolder mcImageHolder) {
        for (Iterator<MCImageHolder> iterator = downloadTasks.iterator(); iterator.hasNext(); ) {
            MCImageHolder imageHolder = iterator.next();
            if (imageHolder.isEquals(mcImageHolder)) {
                iterator.remove();
                downloadTasks.addFirst(imageHolder);
                break;
            }
        }
    }

    /**
     * Returns true when an equal holder is already queued, after copying this request's view and
     * listeners onto it if there is a view. Otherwise it detaches the first other queued holder
     * that targets the same view, so a reused view does not receive an older image, and returns
     * false so the caller queues the new request.
     */
    private boolean bindTaskIfAlreadyRunningOrRemoveIfInvalid(MCImageHolder mcImageHolder) {
        for (MCImageHolder imageHolder : downloadTasks) {
            if (imageHolder.isEquals(mcImageHolder)) {
                if (mcImageHolder.imageViewWeakReference == null) {
                    return true;
                }
                imageHolder.copyObjectsFrom(context, mcImageHolder);
                return true;
            }
        }
        for (MCImageHolder imageHolder : downloadTasks) {
            if (imageHolder.imageViewWeakReference == null) {
                continue;
            }
            View view = imageHolder.imageViewWeakReference.get();
            if (view != null && mcImageHolder.imageViewWeakReference != null && view == mcImageHolder.imageViewWeakReference.get()) {
                imageHolder.imageViewWeakReference = null;
                break;
            }
        }

        return false;
    }

    /**
     * When a task finishes, each of its holders leaves the queue, and those without an image first
     * fire their failure callback or, if none is set, clear their view; otherwise the whole list
     * is removed without any callbacks.
     */
    private void removeMCImageHoldersFromDownloadTasks(List<MCImageHolder> mcImageHolderList, boolean isTaskFinished) {

        if (isTaskFinished) {
            for (int i = 0; i < mcImageHolderList.size(); i++) {
                MCImageHolder holder = mcImageHolderList.get(i);
                if (mcImageHolderList.get(i).isImageFound()) {
                    downloadTasks.remove(holder);
                } else {
                    if (holder.onImageFetchFailed != null) {
                        holder.onImageFetchFailed.imageFetchFailed();
                    } else {
                        setBitmapToImageView(this, holder, null, true);
                    }
                    downloadTasks.remove(holder);
                }
            }
        } else {
            downloadTasks.removeAll(mcImageHolderList);
        }

    }

    /**
     * Wraps a bitmap in a CustomBitmapDrawable marked as reusable; a null bitmap passes on a null
     * drawable, which the next method treats as nothing to show.
     */
    private static void setBitmapToImageView(final MCSpriteImageDownloader mcSpriteImageDownloader, final MCImageHolder mcImageHolder, final Bitmap bitmap, boolean isError) {
        BitmapDrawable drawable = null;
        if (bitmap != null) {
            drawable = new CustomBitmapDrawable(mcSpriteImageDownloader.context.getResources(), bitmap);
            ((CustomBitmapDrawable) drawable).setCanReuseBitmap(true);
        }
        setBitmapDrawableToImageView(mcSpriteImageDownloader, mcImageHolder, drawable, isError);
    }

    /**
     * Must run on the main thread because it changes views. A successful drawable is always pooled
     * under the holder's cache key, even when no view remains. Errors clear the view's image or
     * background. Success is applied only if the view still shows a placeholder whose holder has
     * the same display value; otherwise the view has moved on and the result is dropped. The fetch
     * listener runs only for holders that carry a view reference.
     */
    private static void setBitmapDrawableToImageView(final MCSpriteImageDownloader mcSpriteImageDownloader, final MCImageHolder mcImageHolder, final BitmapDrawable drawable, final boolean isError) {

        final Context context = mcSpriteImageDownloader.context;
        final ZCComponent zcReport = mcSpriteImageDownloader.zcReport;

        // Error results are not pooled, so a later request for the same key downloads again.
        if (drawable != null && !isError) {
            mcSpriteImageDownloader.customBitmapPool.addBitmapToCache(mcImageHolder.getKeyForCache(), drawable);
        }

        if (mcImageHolder != null && mcImageHolder.imageViewWeakReference != null) {
            View view = mcImageHolder.imageViewWeakReference.get();
            if (isError) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(null);
                } else if (view != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground(null);
                    } else {
                        view.setBackgroundDrawable(null);
                    }
                }
            } else {
                // The view was collected, so nothing is shown and the fetch listener is not called
                // on this path.
                if (view == null) {
                    return;
                }
                Drawable drawableFromView = null;
                if (view instanceof ImageView) {
                    drawableFromView = ((ImageView) view).getDrawable();
                } else {
                    drawableFromView = view.getBackground();
                }

                // The view no longer shows a placeholder, so it already holds a final image or
                // belongs to other content, and the result must not overwrite it.
                if (!(drawableFromView instanceof ImageHolderBitmapDrawable)) {
                    return;
                }

                ImageHolderBitmapDrawable customBitmapDrawable = (ImageHolderBitmapDrawable) drawableFromView;
                MCImageHolder holderFromView = customBitmapDrawable.mcImageHolder;
                if (holderFromView == null) {
                    return;
                }

                if (!holderFromView.recordValue.getDisplayValue().equals(mcImageHolder.recordValue.getDisplayValue())) {
                    return;
                }

                // Marks the placeholder done so isTaskAlreadyAddedForDownload stops treating this
                // view as pending.
                customBitmapDrawable.isFinished = true;
            }
            if (view != null) {
                //signature preview on clicking an image
                final ZCRecordValue recordValue = mcImageHolder.recordValue;
                final long recordId = mcImageHolder.getRecordID();
                if (drawable != null) {
                    if (view instanceof ImageView) {
                        if (drawable instanceof CustomBitmapDrawable) {
                            ((CustomBitmapDrawable) drawable).setBitmapReleasedFromImageView(false);
                        }
                        ((ImageView) view).setImageDrawable(drawable);
                    } else {
                        if (drawable instanceof CustomBitmapDrawable) {
                            ((CustomBitmapDrawable) drawable).setBitmapReleasedFromImageView(false);
                        }
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.setBackground(drawable);
                        } else {
                            view.setBackgroundDrawable(drawable);
                        }
                    }

                    // The listener keeps the record value and record ID captured above, so the
                    // preview opens the record and field this image came from.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Because && binds tighter than ||, the preview opens in
                            // DetailViewListActivity, or in ApplicationDashBoardActivity only when
                            // fragment_place holds a DetailViewListFragment; any other context
                            // does nothing on click.
                            if ((context instanceof DetailViewListActivity) || (context instanceof ApplicationDashBoardActivity) && ((ApplicationDashBoardActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof DetailViewListFragment) {
                                Intent intent = new Intent(context, SummaryImagePreviewActivity.class);
                                intent.putExtra("BITMAP_KEY", recordValue.getDisplayValue());
                                intent.putExtra("SUMMARY_CURRENT_RECORD_ID", recordId);
                                intent.putExtra("SUMMARY_FIELD_TO_SHOW", recordValue.getField().getFieldName());
                                if (recordValue.getField().getType().equals(ZCFieldType.SIGNATURE)) {
                                    intent.putExtra("IS_SIGNATURE", true);
                                }
                                context.startActivity(intent);
                            }
                        }
                    });
                } else if (recordValue != null) {
                    String fieldValue = recordValue.getValue();

                    // When no image was found, a non-empty FILE_UPLOAD value with a field layout
                    // gets a clickable file link added to that layout.
                    if (fieldValue != null && !fieldValue.equals("") && recordValue.getField().getType().equals(ZCFieldType.FILE_UPLOAD) && mcImageHolder.fieldLayout != null) {
                        TextView fileNameTextView = new TextView(context);
                        fileNameTextView.setTextColor(Color.rgb(204, 204, 204));
                        String displayValue = recordValue.getDisplayValue();
                        String newFileName = displayValue;
                        // Drops everything up to and including the first underscore, so
                        // "1234_report.pdf" is shown as "report.pdf".
                        if (displayValue.contains("_")) {
                            int index = displayValue.indexOf("_");
                            newFileName = newFileName.substring(index + 1);
                        }
                        // The link target is built from the raw display value and the report's
                        // owner, app and component link names, and the shortened name is used only
                        // as the visible text.
                        newFileName = "<a href=" + "'" + ZOHOCreator.getFileDownloadURL(recordValue.getDisplayValue(), zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), false, recordValue.getField().getFieldName(), null, null) + "'" + ">" + newFileName + "</a>";

                        fileNameTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        fileNameTextView.setLinksClickable(true);

                        fileNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        fileNameTextView.setText(Html.fromHtml(newFileName));
                        LinearLayout.LayoutParams linkLayoutParams = new
                                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        linkLayoutParams.setMargins(30, 0, 30, 0);
                        fileNameTextView.setGravity(Gravity.CENTER_VERTICAL);
                        mcImageHolder.fieldLayout.addView(fileNameTextView, linkLayoutParams);
                    }
                }
            }

            // Reports whether a drawable was available; error results report false.
            mcImageHolder.executeOnImageFetchListener(drawable != null);


        }

    }

    /**
     * Cancels every tracked task, empties the queue and marks the downloader destroyed; nothing
     * here clears that flag, so this downloader accepts no more requests afterwards.
     */
    public void cancelAllTasks() {
        if (spriteImageDownloadAsyncTask != null) {
            spriteImageDownloadAsyncTask.cancel(true);
        }
        for (SpriteImageDownloadAsyncTask task : new ArrayList<>(spriteImageDownloadAsyncTasks)) {
            task.cancel(true);
        }
        downloadTasks.clear();
        isDownloaderObjectDestoyCalled = true;
    }

    /**
     * Also forgets which records were queued, so later range requests queue their images again.
     */
    public void clearCacheMemory() {
        customBitmapPool.clearCacheMemory();
        loadedZCRecords.clear();
    }

    /**
     * Drops queued holders whose tag is the same object by reference; batches already handed to a
     * task keep their own list and still run.
     */
    public void cancelDestroyedObjTask(Object object) {
        Iterator<MCImageHolder> iterator = downloadTasks.iterator();
        while (iterator.hasNext()) {
            MCImageHolder holder = iterator.next();
            if (holder.object == object)
                iterator.remove();
        }
    }

    /**
     * Queues records in the half-open range [indexFrom, indexTo), skipping parts already covered.
     * With 0 to 50 cached, a request for 30 to 80 starts at 50, queues 50 to 79 and widens the
     * cache to 0 to 80, while 10 to 20 is skipped entirely. A request that starts below the cached
     * range is processed from its own start.
     */
    private void downloadImagesForRecords(int indexFrom, int indexTo) {
        if (indexFrom >= tempStartIndexCache && indexTo <= tempEndIndexCache) {
            return;
        } else if (tempStartIndexCache >= 0 && indexTo > tempEndIndexCache) {
            indexFrom = tempEndIndexCache;
        }
        // No field list yet: record the false state so the next addImageDownloadTask triggers the
        // deferred prefetch.
        if (fieldLinkNamesForInitialLoading == null && isImagesLoadedInitially == null) {
            isImagesLoadedInitially = false;
        } else if (fieldLinkNamesForInitialLoading != null && fieldLinkNamesForInitialLoading.size() > 0) {
            // The cached range is widened before the bounds check below, so an out-of-bounds range
            // is still recorded as covered.
            if (indexFrom < tempStartIndexCache || tempStartIndexCache == -1) {
                tempStartIndexCache = indexFrom;
            }
            if (indexTo > tempEndIndexCache || tempEndIndexCache == -1) {
                tempEndIndexCache = indexTo;
            }
            isImagesLoadedInitially = true;
            List<ZCRecord> zcRecords = zcReport.getRecords();
            // Both ends must lie within 0 and the record count; the callers clamp indexTo, so this
            // mainly rejects negative values.
            if (indexFrom >= 0 && indexTo >= 0 && indexFrom <= zcRecords.size() && indexTo <= zcRecords.size()) {
                for (int i = indexFrom; i < indexTo; i++) {
                    downloadImagesForRecord(zcRecords.get(i));
                }
            }
        }
    }

    /**
     * Prefetches from the given list position using 50 records in "Low" mode and 12 in "High"
     * mode; any other mode does nothing.
     */
    public void downloadImagesIfRequired(int lastVisiblePosition) {
        if ("Low".equals(imageResolutionForInitialLoading)) {
            downloadImagesIfRequired(lastVisiblePosition, 50);
        } else if ("High".equals(imageResolutionForInitialLoading)) {
            downloadImagesIfRequired(lastVisiblePosition, 12);
        }
    }

    /**
     * In DetailViewListActivity the window is [position - 1, position + 1) whatever the count:
     * position 5 loads records 4 and 5, and position 0 gives [-1, 1), which becomes [0, 2).
     * Elsewhere it is [position, position + count). Both cases clamp the end to the record count.
     */
    private void downloadImagesIfRequired(int lastVisiblePosition, int numOfRecordsToLoad) {
        if (context instanceof DetailViewListActivity) {
            int indexFrom = lastVisiblePosition - 1;
            int indexTo = lastVisiblePosition + 1;
            if (indexFrom < 0) {
                indexFrom = 0;
                indexTo = 2;
            }
            if (indexTo > zcReport.getRecords().size()) {
                indexTo = zcReport.getRecords().size();
            }

            downloadImagesForRecords(indexFrom, indexTo);
        } else {
            int indexFrom = lastVisiblePosition;
            int indexTo = lastVisiblePosition + (numOfRecordsToLoad);
            if (indexFrom < 0) {
                indexFrom = 0;
                indexTo = numOfRecordsToLoad;
            }

            if (indexTo > zcReport.getRecords().size()) {
                indexTo = zcReport.getRecords().size();
            }
            downloadImagesForRecords(indexFrom, indexTo);
        }

    }

    /**
     * Queues at most one view-less holder per listed field name for a record not yet queued; with
     * no view, the fetched image is only pooled and possibly stored, so a later on-screen request
     * finds it in the pool.
     */
    public void downloadImagesForRecord(ZCRecord zcRecord) {
        // The report signals that its records were replaced, so earlier record IDs are forgotten
        // and the flag is consumed.
        if (zcReport.isRecordsCleared()) {
            loadedZCRecords.clear();
            zcReport.setIsRecordsCleared(false);
        }

        if (fieldLinkNamesForInitialLoading != null && !loadedZCRecords.contains(zcRecord.getRecordId())) {
            loadedZCRecords.add(zcRecord.getRecordId());
            List<ZCRecordValue> values = zcRecord.getValues();
            for (int i = 0; i < fieldLinkNamesForInitialLoading.size(); i++) {
                // Only the first value whose field name matches is used, because of the break
                // below.
                for (int j = 0; j < values.size(); j++) {
                    if (!fieldLinkNamesForInitialLoading.get(i).equals(values.get(j).getField().getFieldName())) {
                        continue;
                    }
                    final MCImageHolder imageHolder = new MCImageHolder(zcRecord.getRecordId(), values.get(j), null);
                    if (context instanceof Activity) {
                        // Holders created from an Activity take the subform field name from the
                        // launching intent, which controls how they are grouped into sprite
                        // requests.
                        imageHolder.setSubFormFieldName(((Activity) context).getIntent().getStringExtra("BASE_SUBFORM_FIELD_LINK_NAME"));
                    }
                    addImageDownloadTask(imageHolder);
                    break;
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or decoding fails, because exceptions are caught and
     * printed. A bounds-only pass reads the image size so the pool can offer a reusable bitmap to
     * decode into; if reuse throws IllegalArgumentException, decoding is retried without it.
     */
    public static Bitmap getImageFromFile(CustomBitmapPool customBitmapPool, String fileLocation) {
        Bitmap bitmap = null;
        try {
            File fileImageDownloaded = new File(fileLocation);
            if (!fileImageDownloaded.exists()) {
                return null;
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 and a mutable bitmap go with reuse through inBitmap, which requires a
            // mutable target.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = true;
            options.inSampleSize = 1;

            BitmapFactory.Options tempOptions = new BitmapFactory.Options();
            tempOptions.inJustDecodeBounds = true;
            tempOptions.inSampleSize = 1;
            BitmapFactory.decodeFile(fileLocation, tempOptions);
            if (customBitmapPool != null) {
                options.inBitmap = customBitmapPool.getBitmapFromReusableSet(tempOptions);
            }
            try {
                bitmap = BitmapFactory.decodeFile(fileLocation, options);
            } catch (IllegalArgumentException e) {
                // Without a pooled bitmap the failure has another cause, so it is rethrown to the
                // outer catch and null is returned.
                if (options.inBitmap == null)
                    throw e;
                options.inBitmap = null;
                Log.i("SPRITE_IMAGE_FROM_FILE", "Reusing bitmap memory failed...Message: " + e.getMessage());
                bitmap = BitmapFactory.decodeFile(fileLocation, options);
            }
            if (bitmap != null && options.inBitmap != null) {
                Log.i("SPRITE_IMAGE_FROM_FILE", "Reusing bitmap memory");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Does nothing unless the device storage option is enabled. Only holders whose bitmap field is
     * set are written, and that field is set only by sprite decoding, so images read from a stored
     * file are not written again.
     */
    private static void writeImagesToFile(Context context, List<MCImageHolder> mcImageHolderList) {
        boolean isWriteImageToFileFlagEnabled = StorageUtil.isStoreImageInDeviceStorageOptionEnabed(context);
        if (!isWriteImageToFileFlagEnabled) {
            return;
        }
        for (int i = 0; i < mcImageHolderList.size(); i++) {
            MCImageHolder mcImageHolder = mcImageHolderList.get(i);
            String fileName = mcImageHolder.getFileNameForStoringImage(mcImageHolder.getResolution());
            if (fileName != null && !fileName.isEmpty() && mcImageHolder.bitmap != null) {
                // The directory comes from the holder's resolution, and the file name carries the
                // same resolution, so each resolution has its own file.
                String fileLocation = MCSpriteImageDownloader.getImageDownloadLocationPath(context, mcImageHolder.getResolution()) + fileName;
                fileLocation = new File(fileLocation).getAbsolutePath();
                StorageUtil.writeImageToFile(fileLocation, mcImageHolder.bitmap);
            }
        }
    }

    /**
     * Paths are computed once and kept in static fields for the process, so later calls ignore
     * their context. "1310" and "710" share the external storage directory, "220" uses the app's
     * external cache directory with a "_220" suffix, and any other value, including null, throws.
     */
    private static String getImageDownloadLocationPath(Context context, String resolution) {
        if ("1310".equals(resolution) || "710".equals(resolution)) {
            if (cachedDirPathForHighResolution == null) {
                cachedDirPathForHighResolution = Environment.getExternalStorageDirectory() + MobileUtil.getPhotoFileRootDownloadLocation(context) + File.separator;
            }
            return cachedDirPathForHighResolution;
        } else if ("220".equals(resolution)) {
            if (cachedDirPathForLowResolution == null) {
                cachedDirPathForLowResolution = context.getExternalCacheDir() + File.separator + context.getResources().getString(R.string.filelocation_folder_label_photo, context.getResources().getString(R.string.ui_label_appname)) + "_220" + File.separator;
            }
            return cachedDirPathForLowResolution;
        } else {
            throw new RuntimeException("Invalid resolution for downloading an image");
        }
    }

    /**
     * Collapses repeated calls into one runnable that runs on the main thread after 1000 ms. If
     * the most recent task is still running, the runnable only clears the pending flag, and that
     * task's onPostExecute or onCancelled calls back here. Otherwise it keeps forming batches
     * until no unclaimed holder remains, so one pass can start several tasks.
     */
    private void startDownloadSpriteImageIfExists() {

        if (isStartAsyncTaskRunnableScheduled || isDownloaderObjectDestoyCalled) {
            return;
        }

        isStartAsyncTaskRunnableScheduled = true;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((spriteImageDownloadAsyncTask != null && spriteImageDownloadAsyncTask.getStatus() != AsyncTask.Status.FINISHED) || isDownloaderObjectDestoyCalled) {
                    isStartAsyncTaskRunnableScheduled = false;
                    return;
                }
                // Batch size cap: 50 holders in "Low" mode and 12 otherwise.
                int maxLimitOfImagesPerRecord = 12;
                if ("High".equals(imageResolutionForInitialLoading)) {
                    maxLimitOfImagesPerRecord = 12;
                } else if ("Low".equals(imageResolutionForInitialLoading)) {
                    maxLimitOfImagesPerRecord = 50;
                }
                if (downloadTasks != null) {
                    while (true) {
                        List<MCImageHolder> mcImageHolderList = null;
                        String subformFieldName = null;
                        String lookupFieldName = null;
                        // Group only holders sharing the first holder's lookup field and subform state into one sprite request
                        for (Iterator iterator = downloadTasks.iterator(); iterator.hasNext(); ) {
                            MCImageHolder mcImageHolder = (MCImageHolder) iterator.next();

                            // Skips holders already in a batch. After the first holder is picked,
                            // plain fields are kept only when it had no lookup, and lookup fields
                            // only when they share its prefix: if the first is "Lookup1.Photo",
                            // then "Lookup1.Image" joins, while "Photo" and "Lookup2.Pic" wait for
                            // a later batch.
                            if (mcImageHolder.isRunning || mcImageHolderList != null && (lookupFieldName == null && mcImageHolder.getFieldName().contains(".") || lookupFieldName != null && !mcImageHolder.getFieldName().startsWith(lookupFieldName + "."))) {
                                continue;
                            }
                            // Only whether a subform name is present must match the first holder;
                            // two different non-null subform names can still share a batch.
                            if (mcImageHolderList != null && (subformFieldName != null && mcImageHolder.subFormFieldName == null || subformFieldName == null && mcImageHolder.subFormFieldName != null)) {
                                continue;
                            }
                            // The claimed holder stays in the queue while running, so a later
                            // equal request binds its view to it instead of downloading again.
                            mcImageHolder.isRunning = true;
                            if (mcImageHolderList == null) {
                                mcImageHolderList = new ArrayList<>();
                                if (mcImageHolder.subFormFieldName != null) {
                                    subformFieldName = mcImageHolder.subFormFieldName;
                                }
                                if (mcImageHolder.getFieldName().contains(".")) {
                                    // The lookup name is the text before the first dot, with the
                                    // dot quoted because split takes a regular expression.
                                    String splits[] = mcImageHolder.getFieldName().split(Pattern.quote("."));
                                    if (splits.length > 1) {
                                        lookupFieldName = splits[0];
                                    }
                                }
                            }
                            mcImageHolderList.add(mcImageHolder);
                            if (mcImageHolderList.size() >= maxLimitOfImagesPerRecord) {
                                break;
                            }
                        }
                        // No unclaimed holder was left, which ends the loop.
                        if (mcImageHolderList == null || mcImageHolderList.size() <= 0) {
                            break;
                        }
                        SpriteImageDownloadAsyncTask spriteImageDownloadAsyncTask = new SpriteImageDownloadAsyncTask(MCSpriteImageDownloader.this, mcImageHolderList, subformFieldName, lookupFieldName);
                        spriteImageDownloadAsyncTask.executeOnExecutor(ZCAsyncTask.getZcAsyncExecutor());
                        // Only the latest task is kept here, so the guard above checks the last
                        // batch started in this pass.
                        MCSpriteImageDownloader.this.spriteImageDownloadAsyncTask = spriteImageDownloadAsyncTask;
                        spriteImageDownloadAsyncTasks.add(spriteImageDownloadAsyncTask);
                    }
                }
                isStartAsyncTaskRunnableScheduled = false;
            }
        }, 1000);

    }

    /**
     * Downloads one batch on the executor and returns results to the main thread through a
     * handler, and on completion releases the batch and schedules the next one. It is a static
     * class that reaches the downloader through an explicit field.
     */
    private static class SpriteImageDownloadAsyncTask extends AsyncTask<Object, Object, Object> {
        Handler handler = new Handler(Looper.getMainLooper());
        MCSpriteImageDownloader mcSpriteImageDownloader;
        List<MCImageHolder> mcImageHolderList;
        SpriteImage.SpriteURLHolder spriteURLHolder;

        /**
         * The request targets the downloader's base view and carries the batch's shared subform
         * and lookup names.
         */
        SpriteImageDownloadAsyncTask(MCSpriteImageDownloader mcSpriteImageDownloader, List<MCImageHolder> mcImageHolderList, String subFormFieldName, String lookupFieldName) {
            this.mcSpriteImageDownloader = mcSpriteImageDownloader;
            this.mcImageHolderList = mcImageHolderList;
            spriteURLHolder = new SpriteImage.SpriteURLHolder(mcSpriteImageDownloader.baseViewAppOwner, mcSpriteImageDownloader.baseViewAppLinkName, mcSpriteImageDownloader.baseViewLinkName);
            spriteURLHolder.setBaseSubFormFieldName(subFormFieldName);
            spriteURLHolder.setLookupFieldName(lookupFieldName);
        }

        /**
         * Tries stored files first, then requests one sprite for the whole batch and decodes each
         * holder's slice. Every bitmap is shown through a posted main-thread runnable.
         * Cancellation is checked between steps. A ZCException shows a toast, other errors are
         * only printed, and null is always returned, so onPostExecute runs unless the task was
         * cancelled.
         */
        @Override
        protected Object doInBackground(Object... params) {

            try {

                if (isCancelled()) {
                    return null;
                }

                for (int i = 0; i < mcImageHolderList.size(); i++) {
                    final MCImageHolder mcImageHolder = mcImageHolderList.get(i);
                    String fileName = mcImageHolder.getFileNameForStoringImage(mcImageHolder.getResolution());
                    if (isCancelled()) {
                        return null;
                    }
                    if (fileName != null) {
                        // Looks for a file named with the holder's resolution in that resolution's
                        // directory.
                        final Bitmap bitmap = getImageFromFile(mcSpriteImageDownloader.customBitmapPool, MCSpriteImageDownloader.getImageDownloadLocationPath(mcSpriteImageDownloader.context, mcImageHolder.getResolution()) + fileName);
                        if (bitmap != null) {
                            mcImageHolder.setIsImageFound(true);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setBitmapToImageView(mcSpriteImageDownloader, mcImageHolder, bitmap, false);
                                }
                            });
                        }
                    }
                }

                if (isCancelled()) {
                    return null;
                }
                // The JSON is built from the whole list, including holders already loaded from
                // storage; their slices are skipped below.
                String sprite_Request_Json = SpriteImage.getSpriteJSON((List) mcImageHolderList);
                if (sprite_Request_Json.equals("")) {
                    return null;
                }
                if (isCancelled()) {
                    return null;
                }
                SpriteImage spriteImage = ZOHOCreator.getSpriteImage(spriteURLHolder, sprite_Request_Json);
                // No sprite object means no holder gets an image, so onPostExecute later runs the
                // failure handling for each of them.
                if (spriteImage == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ZCToast.makeText(mcSpriteImageDownloader.context, "Sprite image object null", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                }

                // The response is decoded once; every slice below is an offset and length within
                // this one array.
                byte[] byteArray = Base64.decode(spriteImage.getSpriteImageString(), Base64.DEFAULT);
                for (int i = 0; i < mcImageHolderList.size(); i++) {

                    final MCImageHolder mcImageHolder = mcImageHolderList.get(i);
                    // Slices are looked up by record ID, field name and numeric resolution; a
                    // non-numeric resolution throws, and the Throwable handler then ends the rest
                    // of the batch.
                    SpriteImage.SpriteImageInfo spriteImageInfo = spriteImage.getImageData(mcImageHolder.getRecordID(), mcImageHolder.getFieldName(), Integer.parseInt(mcImageHolder.getResolution()));
                    if (spriteImageInfo != null && !mcImageHolder.isImageFound()) {

                        mcImageHolder.setIsImageFound(true);
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inMutable = true;
                        options.inSampleSize = 1;
                        //We are initialising a new Options instance, tempOptions for getting the bitmap size of current image which need to be decoded
                        BitmapFactory.Options tempOptions = new BitmapFactory.Options();
                        tempOptions.inJustDecodeBounds = true;
                        tempOptions.inSampleSize = 1;
                        BitmapFactory.decodeByteArray(byteArray, spriteImageInfo.getImageStartBytePosition(), spriteImageInfo.getByteArrayLength(), tempOptions);
                        // Same bounds-first pool reuse as getImageFromFile, applied to this slice
                        // of the array.
                        options.inBitmap = mcSpriteImageDownloader.customBitmapPool.getBitmapFromReusableSet(tempOptions);

                        try {
                            mcImageHolder.bitmap = BitmapFactory.decodeByteArray(byteArray, spriteImageInfo.getImageStartBytePosition(), spriteImageInfo.getByteArrayLength(), options);
                        } catch (IllegalArgumentException e) {
                            // The failure was not caused by reuse, so it propagates to the
                            // handlers below.
                            if (options.inBitmap == null) {
                                throw e;
                            }
                            options.inBitmap = null;
                            mcImageHolder.bitmap = BitmapFactory.decodeByteArray(byteArray, spriteImageInfo.getImageStartBytePosition(), spriteImageInfo.getByteArrayLength(), options);
                        }

                        if (mcImageHolder.bitmap != null && options.inBitmap != null) {
                            Log.i("SPRITE_IMAGE", "Reusing bitmap memory");
                        }
                        // Reads the holder's bitmap when the runnable runs; these runnables were
                        // queued on the main looper before the task result, so they run before
                        // onPostExecute clears the holder.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setBitmapToImageView(mcSpriteImageDownloader, mcImageHolder, mcImageHolder.bitmap, false);
                            }
                        });
                    } else if (!mcImageHolder.isImageFound()) {
                        mcImageHolder.setIsImageFound(false);
                    }
                }
                // Runs after all slices are decoded, still on the background thread.
                writeImagesToFile(mcSpriteImageDownloader.context, mcImageHolderList);

            } catch (ZCException zcException) {
                zcException.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZCToast.makeText(mcSpriteImageDownloader.context, "ZC Exception in Sprite...", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return null;

        }

        /**
         * Runs on the main thread after the batch. Holders leave the queue first, and those
         * without an image get their failure handling. Any placeholder still on a holder's view is
         * then marked finished and detached, each holder drops its tag, bitmap and layout, and the
         * next scheduling pass is requested.
         */
        @Override
        protected void onPostExecute(Object result) {
            mcSpriteImageDownloader.spriteImageDownloadAsyncTasks.remove(this);
            mcSpriteImageDownloader.removeMCImageHoldersFromDownloadTasks(mcImageHolderList, true);
            for (int i = 0; i < mcImageHolderList.size(); i++) {
                MCImageHolder mcImageHolder = mcImageHolderList.get(i);

                if (mcImageHolder != null && mcImageHolder.imageViewWeakReference != null) {
                    View view = mcImageHolder.imageViewWeakReference.get();
                    if (view != null) {
                        Drawable drawableFromView = null;
                        if (view instanceof ImageView) {
                            drawableFromView = ((ImageView) view).getDrawable();
                        } else {
                            drawableFromView = view.getBackground();
                        }
                        if (drawableFromView instanceof ImageHolderBitmapDrawable) {
                            ((ImageHolderBitmapDrawable) drawableFromView).isFinished = true;
                            ((ImageHolderBitmapDrawable) drawableFromView).mcImageHolder = null;
                        }
                    }
                }
                if (mcImageHolder != null) {
                    mcImageHolder.clearObjects();
                }
            }
            mcImageHolderList = null;
            // The scheduler skipped batching while this task was running, so remaining queued
            // holders are picked up from here.
            mcSpriteImageDownloader.startDownloadSpriteImageIfExists();
        }

        /**
         * Drops this task from tracking and requests scheduling; after cancelAllTasks, that
         * request returns at once because the destroyed flag is set.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mcSpriteImageDownloader.spriteImageDownloadAsyncTasks.remove(this);
            mcImageHolderList = null;
            mcSpriteImageDownloader.startDownloadSpriteImageIfExists();
        }
    }

    /**
     * One image request: record ID and field name for the sprite JSON, a weak reference to the
     * target view so queued work does not keep views alive, and the display value as cache key and
     * file name source.
     */
    static class MCImageHolder extends SpriteImage.ImageHolderForSpriteJSON {

        /**
         * Null for view-less prefetch requests, or after bindTaskIfAlreadyRunningOrRemoveIfInvalid
         * detached this holder from a reused view.
         */
        private WeakReference<View> imageViewWeakReference = null;
        /**
         * Grouping key: only holders with the same presence of a subform name share a batch.
         */
        private String subFormFieldName = null;
        /**
         * Set when the holder is claimed into a batch, so later passes skip it while it is still
         * queued.
         */
        private boolean isRunning = false;
        /**
         * Tag compared by reference in cancelDestroyedObjTask.
         */
        private Object object = null;
        private String cacheKey = null;
        /**
         * Set only by sprite decoding, read by writeImagesToFile, and cleared in clearObjects
         * after the batch.
         */
        private Bitmap bitmap = null;
        /**
         * Layout that receives the file link for FILE_UPLOAD values that have no image.
         */
        private LinearLayout fieldLayout;
        private ZCRecordValue recordValue;
        private String dataBlockIdentifier = null;
        private OnImageFetchFinishedListener onImageFetchFinishedListener;
        private OnImageFetchFailed onImageFetchFailed;

        /**
         * The view may be null; the cache key is fixed to the display value at construction.
         */
        public MCImageHolder(long recordID, ZCRecordValue zcRecordValue, View imageView) {
            this.recordID = recordID;
            this.fieldName = zcRecordValue.getField().getFieldName();
            if (imageView != null) {
                this.imageViewWeakReference = new WeakReference<>(imageView);
            }
            recordValue = zcRecordValue;
            this.cacheKey = zcRecordValue.getDisplayValue();
        }

        public View getImageView() {
            return imageViewWeakReference.get();
        }

        public void setSubFormFieldName(String subFormFieldName) {
            this.subFormFieldName = subFormFieldName;
        }

        public void setDataBlockIdentifier(String dataBlockIdentifier) {
            this.dataBlockIdentifier = dataBlockIdentifier;
        }

        public void setFieldLayout(LinearLayout fieldLayout){
            this.fieldLayout = fieldLayout;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        /**
         * True only when the view currently shows a placeholder that still has a holder, has the
         * same display value and is not finished, meaning this image is already pending for this
         * view.
         */
        private boolean isTaskAlreadyAddedForDownload() {

            if (imageViewWeakReference != null) {
                View view = imageViewWeakReference.get();
                if (view != null) {

                    Drawable drawableFromView = null;
                    if (view instanceof ImageView) {
                        drawableFromView = ((ImageView) view).getDrawable();
                    } else {
                        drawableFromView = view.getBackground();
                    }

                    if (drawableFromView instanceof ImageHolderBitmapDrawable) {
                        ImageHolderBitmapDrawable mcImageHolderBDrawable = (ImageHolderBitmapDrawable) drawableFromView;
                        if (mcImageHolderBDrawable.mcImageHolder != null) {
                            if (mcImageHolderBDrawable.mcImageHolder.recordValue.getDisplayValue().equals(this.recordValue.getDisplayValue())) {
                                return !mcImageHolderBDrawable.isFinished;
                            }
                        }

                    }
                }

            }
            return false;
        }

        /**
         * Takes over a newer request: its view, if still alive, gets a fresh weak reference and
         * this holder's placeholder, and the tag, layout, subform name and both listeners are
         * copied over, replacing the old ones even when the new values are null.
         */
        private void copyObjectsFrom(Context context, MCImageHolder mcImageHolder) {
            if (mcImageHolder.imageViewWeakReference != null && mcImageHolder.imageViewWeakReference.get() != null) {
                this.imageViewWeakReference = new WeakReference<>(mcImageHolder.imageViewWeakReference.get());
                this.object = mcImageHolder.object;
                addImageHolderBitmapDrawableToImageView(context);
            }
            this.object = mcImageHolder.object;
            this.fieldLayout = mcImageHolder.fieldLayout;
            this.subFormFieldName = mcImageHolder.subFormFieldName;
            this.onImageFetchFinishedListener = mcImageHolder.onImageFetchFinishedListener;
            this.onImageFetchFailed = mcImageHolder.onImageFetchFailed;
        }

        /**
         * Puts an empty placeholder that points at this holder on the view, as the image for an
         * ImageView or as the background for other views; it returns early if this holder's
         * placeholder is already there, so that state is not reset.
         */
        private void addImageHolderBitmapDrawableToImageView(Context context) {
            if (imageViewWeakReference != null) {
                View view = imageViewWeakReference.get();
                if (view != null) {
                    if (view instanceof ImageView) {
                        Drawable drawableFromView = ((ImageView) view).getDrawable();
                        if (drawableFromView instanceof ImageHolderBitmapDrawable) {
                            if (((ImageHolderBitmapDrawable) drawableFromView).mcImageHolder == this) {
                                return;
                            }
                        }
                        ((ImageView) view).setImageDrawable(new ImageHolderBitmapDrawable(context.getResources(), null, this));
                    } else {
                        Drawable drawableFromView = view.getBackground();
                        if (drawableFromView instanceof ImageHolderBitmapDrawable) {
                            if (((ImageHolderBitmapDrawable) drawableFromView).mcImageHolder == this) {
                                return;
                            }
                        }
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.setBackground(new ImageHolderBitmapDrawable(context.getResources(), null, this));
                        } else {
                            view.setBackgroundDrawable(new ImageHolderBitmapDrawable(context.getResources(), null, this));
                        }
                    }

                }


            }
        }

        /**
         * Also the pool key, so holders with the same display value share one pooled drawable.
         */
        public String getKeyForCache() {
            return cacheKey;
        }

        /**
         * Equality used for queue matching: same record ID and record values equal by
         * ZCRecordValue.equals.
         */
        public boolean isEquals(MCImageHolder mcImageHolderToCheck) {
            return this.recordID == mcImageHolderToCheck.recordID && this.recordValue.equals(mcImageHolderToCheck.recordValue);
        }

        /**
         * Runs only if a listener was set; isImageFetched is true when a drawable was shown.
         */
        private void executeOnImageFetchListener(boolean isImageFetched) {
            if (onImageFetchFinishedListener != null) {
                onImageFetchFinishedListener.onImageFetchFinished(isImageFetched);
            }
        }

        public void setOnImageFetchFinishedListener(OnImageFetchFinishedListener onImageFetchFinishedListener) {
            this.onImageFetchFinishedListener = onImageFetchFinishedListener;
        }

        public void setOnImageFetchFailed(OnImageFetchFailed onImageFetchFailed) {
            this.onImageFetchFailed = onImageFetchFailed;
        }

        /**
         * Releases per-batch data once the task is done; the view reference and listeners are
         * kept.
         */
        public void clearObjects() {
            object = null;
            bitmap = null;
            fieldLayout = null;
        }

        public interface OnImageFetchFinishedListener {
            void onImageFetchFinished(boolean isSuccess);
        }

        /**
         * Called from removeMCImageHoldersFromDownloadTasks instead of clearing the view when a
         * finished batch had no image for this holder.
         */
        public interface OnImageFetchFailed {   //to listen for download error
            void imageFetchFailed();
        }

        /**
         * Takes the last path segment of the display value and inserts "_" plus the resolution
         * before its last dot, so "files/photo.jpg" with "220" becomes "photo_220.jpg". A name
         * without a dot, or a null or empty resolution, leaves the segment unchanged, and a null
         * display value returns null.
         */
        public String getFileNameForStoringImage(String resolution) {

            String displayValue = recordValue.getDisplayValue();
            if (displayValue != null) {
                String[] linkSplit = displayValue.split("/");
                String lastLinkPart = linkSplit[linkSplit.length - 1];
                int indexOfDot = lastLinkPart.lastIndexOf(".");
                String fileName = lastLinkPart;
                if (resolution != null && !resolution.isEmpty() && indexOfDot != -1) {
                    fileName = fileName.substring(0, indexOfDot) + "_" + resolution + fileName.substring(indexOfDot);
                }
                return fileName;
            }

            return null;
        }

    }

    /**
     * Placeholder drawable without a bitmap that ties a view to the holder waiting to fill it; its
     * presence and state decide whether results and repeat requests apply to that view.
     */
    static class ImageHolderBitmapDrawable extends BitmapDrawable {
        /**
         * Set once a result was applied or the batch ended; after that,
         * isTaskAlreadyAddedForDownload no longer treats the view as pending.
         */
        boolean isFinished = false;
        /**
         * Holder waiting to fill this view; it is set to null when its batch finishes, which also
         * ends the pending state.
         */
        MCImageHolder mcImageHolder = null;

        public ImageHolderBitmapDrawable(Resources res, Bitmap bitmap, MCImageHolder mcImageHolder) {
            super(res, bitmap);
            this.mcImageHolder = mcImageHolder;
        }
    }

}
