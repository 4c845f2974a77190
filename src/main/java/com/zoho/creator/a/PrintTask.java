/*
 * Finds an app component by link name in the background, then prints or exports it from the UI
 * thread. onPreExecute shows a non-cancellable spinner. doInBackground locates the component among
 * the app's sections and loads what its type needs: HTML content, a ZML page, or a report's
 * records. onPostExecute dismisses the spinner and dispatches the result. Reports go to the print
 * settings dialog or an export download, ZML pages print through ZmlPrintRunnable, and the
 * remaining case prints the HTML through a WebView with PrintWebViewClient. Fields set in
 * doInBackground carry the loaded data to onPostExecute and to those helper classes.
 */
package com.zoho.creator.a;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.util.PrintCallback;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

class PrintTask extends AsyncTask<Object,Object,Object> {

    final ZCBaseActivity activity;
    final String appOwnerName;
    final String appLinkName;
    final String compLinkName;
    final String queryString;
    /**
     * Either "print" or, for report exports, the export format, which is used both in the export
     * URL and as the file extension.
     */
    final String action;
    final Fragment fragment;
    final String pdfSize;
    final String orientation;
    final String filename;
    /**
     * Passed to a FormFragment's setRefreshAfterPrint, while the other fragment types handled
     * below are given true.
     */
    final boolean isReloadFormAfterPrint;
    /**
     * Compared case-insensitively with "Same window"; a match finishes the activity once a ZML
     * page print completes.
     */
    final String windowType;

    /**
     * Created in onPreExecute and stays null if the activity was already finishing, which
     * onPostExecute checks before dismissing. For ZML pages it is left showing and handed to
     * printZMLPage.
     */
    protected ProgressDialog progressDialog = null;
    String html_content = null;
    List<ZCSection> zcSections = null;
    ZCComponent comp = null;
    ZMLPageBuilderHelperUtil zmlPagePresenter;
    /**
     * Holds the type of the last component examined in the search, which is the matched one when a
     * match is found. It stays UNKNOWN if no component was examined.
     */
    ZCComponentType compType = ZCComponentType.UNKNOWN;
    ZCReport zcView;

    PrintTask(ZCBaseActivity activity, String appOwnerName, String appLinkName,
              String compLinkName, String queryString, String actionType, Fragment fragment, String pdfSize, String orientation,
              String filename, boolean isReloadFormAfterPrint, String windowType) {
        this.activity = activity;
        this.appOwnerName = appOwnerName;
        this.appLinkName = appLinkName;
        this.compLinkName = compLinkName;
        this.queryString = queryString;
        this.action = actionType;
        this.fragment = fragment;
        this.pdfSize = pdfSize;
        this.orientation = orientation;
        this.filename = filename;
        this.isReloadFormAfterPrint = isReloadFormAfterPrint;
        this.windowType = windowType;
    }

    @Override
    protected void onPreExecute() {
        // Skips the dialog when the activity is finishing, leaving progressDialog null.
        if(activity.isFinishing())
            return;
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.downloadsoffline_label_preparing)+"...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if(!progressDialog.isShowing()){
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        boolean isCompExist = false;
        try {

            ZCApplication tempZCApplication = new ZCApplication(appOwnerName,appLinkName,appLinkName,true,null);
            zcSections = ZOHOCreator.getSectionList(tempZCApplication,false);
            if(zcSections != null){
                // The labeled loop lets a match in either the visible or hidden list end the
                // search across all sections. A section's visible components are checked before
                // its hidden ones.
                scLabel : for(int s=0;s<zcSections.size();s++){
                    ZCSection tempSection = zcSections.get(s);
                    List<ZCComponent> tempComponentList = tempSection.getComponents();
                    for(int c=0;c<tempComponentList.size();c++){
                        ZCComponent tempComp = tempComponentList.get(c);
                        compType = tempComp.getType();
                        if(tempComp.getComponentLinkName().equals(compLinkName)){
                            isCompExist = true;
                            // A new component is built from the matched type and link name
                            // together with queryString, rather than reusing the listed instance.
                            comp = new ZCComponent(appOwnerName,appLinkName,compType,compLinkName,compLinkName,-1,queryString);
                            break scLabel;
                        }
                    }
                    List<ZCComponent> tempHiddenComponentList = tempSection.getHiddenComponents();
                    for(int c=0;c<tempHiddenComponentList.size();c++){
                        ZCComponent tempComp = tempHiddenComponentList.get(c);
                        compType = tempComp.getType();
                        if(tempComp.getComponentLinkName().equals(compLinkName)){
                            isCompExist = true;
                            comp = new ZCComponent(appOwnerName,appLinkName,compType,compLinkName,compLinkName,-1,queryString);
                            break scLabel;
                        }
                    }
                }
            }
            if(isCompExist){
                // Only what the chosen path needs is loaded: HTML for pages, the ZML page for ZML
                // pages, and all records for reports being printed. Report exports load nothing
                // here because onPostExecute downloads them by URL.
                if(ZCComponentType.PAGE.equals(compType)){
                    html_content = ZOHOCreator.getHtmlView(comp).getHtmlContent();
                }
                else if(ZCComponentType.ZML_PAGE.equals(compType)){
                    zmlPagePresenter =  new ZMLPageBuilderHelperUtil(activity, comp, null);
                    zmlPagePresenter.loadZMLPage();
                }
                else{
                    if(action.equals("print") && comp.isReportComponent()){
                        zcView = ZOHOCreator.getReportWithAllRecords(comp, MobileUtil.isNetworkAvailable(activity));
                    }
                }

            }
        } catch(ZCException e){
            e.printStackTrace();
            // Clearing comp on a failed fetch makes onPostExecute only dismiss the dialog and
            // stop.
            comp = null;
        } catch (CloneNotSupportedException e) {
            // comp keeps whatever was set before this exception, so onPostExecute still dispatches
            // on it.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {

        // The dialog is dismissed here except for a found ZML page, where it stays up until
        // printZMLPage takes it over.
        if(comp == null || !compType.equals(ZCComponentType.ZML_PAGE))
        {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // A dismiss that throws IllegalArgumentException ends the method before any
                    // print or export starts.
                    return;
                }
            }
        }

        // No dialogs, views or print jobs are started for a finishing activity.
        if(activity.isFinishing()){
            return;
        }
        if(comp != null){
            if(comp != null && comp.isReportComponent()) {
                if(action.equals("print")){
                    if(fragment instanceof DetailViewListFragment)
                    {
                        ((DetailViewListFragment) fragment).setRefreshAfterPrint(true);
                    }
                    // Opens print settings for the report loaded in doInBackground, with the media
                    // size built from pdfSize and orientation.
                    ZCViewUtil.showPrintSettingsDialog(activity, zcView, new ArrayList<>(),
                            true, ZCViewUtil.getMediaSize(pdfSize,orientation), filename);
                }
                else {
                    String exportURL = ZOHOCreator.getReportExportURL(appOwnerName, action, compLinkName, 0, 1, appLinkName, null);
                    // For example, filename "orders" and action "pdf" give "orders.pdf". A null or
                    // empty filename falls back to the link name, such as "orders_report.pdf".
                    String fileName = filename + "." + action;
                    if(filename == null || filename.isEmpty()){
                        fileName = compLinkName + "." + action;
                    }
                    // The download starts only when the permission check passes.
                    if (AppPermissionsUtil.checkAppPermission(activity, null, 103, 200, true)) {
                        ZCViewUtil.downloadRecords(fragment, exportURL, fileName, null);
                    }
                    // The calling fragment reloads whether or not the download was started; list
                    // reports set loader type 998 first.
                    if (fragment instanceof ListReportFragment) {
                        MobileUtil.setLoaderType(998);
                        ((ListReportFragment) fragment).reload();
                    } else if (fragment instanceof TableViewFragment) {
                        ((TableViewFragment) fragment).reload();
                    }
                    else if(fragment instanceof DetailViewListFragment){
                        ((DetailViewListFragment) fragment).reloadRecordsAfterPrint();
                    }
                }
            }
            else if(compType.equals(ZCComponentType.ZML_PAGE)){

                // Flags the originating fragment to refresh once the print finishes.
                if(fragment instanceof FormFragment)
                {
                    ((FormFragment) fragment).setRefreshAfterPrint(isReloadFormAfterPrint);
                }
                else if(fragment instanceof ZCFragment){
                    ((ZCFragment) fragment).setRefreshAfterPrint(true);
                }

                // Hidden container in which the ZML page is laid out for printing
                FrameLayout frameLayout = new FrameLayout(activity);
                // The container fills the content area but is invisible, so the ZML page is still
                // laid out with real dimensions without being seen.
                activity.addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                frameLayout.setVisibility(View.INVISIBLE);
                View zmlPageView = zmlPagePresenter.getZMLPageView(activity, zmlPagePresenter.getZcPage());
                zmlPagePresenter.setFromPagePrint(true);
                frameLayout.addView(zmlPageView);

                PrintCallback printCallback = new PrintCallback() {
                    @Override
                    public void onPrintStart() {
                    }

                    @Override
                    public void onPrintFinish() {
                        // Removes the hidden container from the activity's content once printing
                        // ends.
                        if(frameLayout.getParent() != null && frameLayout.getParent() instanceof ViewGroup) {
                            ViewGroup viewGr = (ViewGroup) frameLayout.getParent();
                            viewGr.removeView(frameLayout);
                        }
                        if (windowType != null && windowType.equalsIgnoreCase("Same window")) {
                            activity.finish();
                        }
                    }
                };

                // The print runs on the UI thread one second after posting, which leaves time for
                // the newly added view to be measured and drawn first.
                zmlPageView.postDelayed(new ZmlPrintRunnable(this, zmlPageView, printCallback), 1000);


            }else{
                // This branch is reached for components that are neither reports nor ZML pages,
                // such as PAGE, and prints html_content through a WebView.
                if(fragment instanceof FormFragment)
                {
                    ((FormFragment) fragment).setRefreshAfterPrint(isReloadFormAfterPrint);
                }
                else if(fragment instanceof ListReportFragment) {
                    ((ListReportFragment) fragment).setRefreshAfterPrint(true);
                }
                else if(fragment instanceof TableViewFragment) {
                    ((TableViewFragment) fragment).setRefreshAfterPrint(true);
                }
                else if(fragment instanceof DetailViewListFragment) {
                    ((DetailViewListFragment) fragment).setRefreshAfterPrint(true);
                }
                // The WebView is never attached to a layout; it only renders html_content for its
                // print adapter.
                WebView wv = new WebView(activity);
                wv.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                wv.loadDataWithBaseURL(null, html_content,
                        "text/HTML", "UTF-8", null);
                // PrintWebViewClient starts the print job once the page finishes loading.
                wv.setWebViewClient(new PrintWebViewClient(this, wv));
            }
        }

    }
}
