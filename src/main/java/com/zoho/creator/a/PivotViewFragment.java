/*
 * Shows a pivot report in a WebView. Its work is run by a ZCAsyncTask that calls back into
 * doInBackground and then onPostExecute. The state field picks the work. State 1 fetches the
 * report URL, and onPostExecute sizes the fragment and loads that URL. State 1002 clears the
 * cached section file, refetches the application's sections and looks for a pivot chart or table
 * with the same name; on success it resets to state 1 and starts a new task, and on failure it
 * shows a dialog that finishes the activity. Inline use takes the inherited dummy component
 * instead of the current one. The task is cancelled on back press and on destroy.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.List;

public class PivotViewFragment extends InlineViewFragment implements ZCTaskInvoker {
    WebView wvLoginPage = null;
    /**
     * Written by doInBackground in state 1 and read by onPostExecute; null or empty means no page
     * is loaded.
     */
    String signInUrl = null;
    private ZCComponent currentZCComponent;
    private View fragmentView;
    private int reloadPageId = 0;
    private int progressBarId = 0;
    // 1: load the pivot report URL, 1002: reload the section list to locate the component again
    private int state = 1;
    private ZCAsyncTask pivotTask;
    /**
     * Set by the state 1002 search, then read and cleared in onPostExecute.
     */
    private boolean isZCComponentObtained=false;
    private boolean isAccessedComponent = false;
    /**
     * True only when the activity was opened from a section; doInBackground clears it.
     */
    private boolean doSync = false;
    private Activity mActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        this.mActivity = activity;

        // Returning here leaves isAccessedComponent and doSync at false.
        if (MobileUtil.startAppFromSplashIfAppKilled(this.mActivity)) {
            return;
        }

        this.isAccessedComponent = activity.getIntent().getBooleanExtra("isAccessedComponent",false);

        if(this.mActivity.getIntent().hasExtra("ISFROMSECTION") && this.mActivity.getIntent().getExtras().getBoolean("ISFROMSECTION",false)){
            doSync = true;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentView = inflater.inflate(R.layout.fragment_pivot_view_layout, container, false);
        if(isInlineView){
            this.currentZCComponent =dummyZCComponent;
        }else{
            this.currentZCComponent = ZOHOCreator.getCurrentComponent();
        }
        // Without a component, the inflated view is returned with no loading indicator and no
        // task.
        if (MobileUtil.startAppFromSplashIfAppKilled(this.mActivity) || this.currentZCComponent == null) {
            return fragmentView;
        }
        // Stored so later lookups can find these views; onPageFinished hides the progress bar
        // through getProgressBarId.
        setReloadPageId(R.id.networkerrorlayout);
        setProgressBarId(R.id.relativelayout_progressbar);
        showInlineLoading(this.fragmentView);
        pivotTask = new ZCAsyncTask(this);
        pivotTask.execute();
        return fragmentView;
    }

    public void doInBackground() throws ZCException {
        // The current section list is refreshed only when the application has a non-empty link
        // name and owner.
        if(this.isAccessedComponent){
            ZCApplication currentApplication = ZOHOCreator.getCurrentApplication();
            if(currentApplication != null){
                if(currentApplication.getAppLinkName() != null && currentApplication.getAppOwner() != null) {
                    if(currentApplication.getAppLinkName().length() > 0 && currentApplication.getAppOwner().length() > 0){
                        ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSectionList(currentApplication,false));
                    }
                }
            }
        }
        if(doSync){
            doSync=false;
        }
        if(state==1) {
            signInUrl = ZOHOCreator.getPivotReportURL(currentZCComponent);

        }else if(state==1002){
            // Path of the cached section list, e.g. owner "a" and link name "b" give filesDir +
            // "/sections_a_bList.xml"; it is deleted before the details are fetched again.
            File file = new File(mActivity.getFilesDir().getPath().toString()+"/"+ "sections_" + ZOHOCreator.getCurrentApplication().getAppOwner() + "_" + ZOHOCreator.getCurrentApplication().getAppLinkName() + "List.xml");

            if (file.exists())
                file.delete();

            List<ZCSection> zcSectionList = ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), false);
            // Stops at the first pivot chart or pivot table whose name equals the current one and
            // makes it the current component; with no match the flag stays false.
            for (int i = 0; i < zcSectionList.size(); i++) {
                List<ZCComponent> zcComponentList = zcSectionList.get(i).getComponents();
                String componentName = currentZCComponent.getComponentName();
                for (int j = 0; j < zcComponentList.size(); j++) {
                    ZCComponent zcComponent = zcComponentList.get(j);

                        if (zcComponent.getType().equals(ZCComponentType.PIVOT_CHART) || zcComponent.getType().equals(ZCComponentType.PIVOT_TABLE)) {
                            if (zcComponent.getComponentName().equals(componentName)) {
                                ZOHOCreator.setCurrentComponent(zcComponent);
                                isZCComponentObtained = true;
                                return;

                            }
                        }

                }
            }
        }

    }

    public void onPostExecute() {

        // Height is set only after a state 1 run, before the URL is loaded.
        if(state == 1){
            setFragmentHeight(fragmentView);
        }

        if(state==1002) {
            // Resetting state to 1 before starting the new task makes that run fetch the report
            // URL.
            if(isZCComponentObtained){
                pivotTask = new ZCAsyncTask(this);
                isZCComponentObtained = false;
                state =1;
                pivotTask.execute();
            }
            else {
                // On its neutral button, the ISLINKNAMEERROR user object is set to true before the
                // activity finishes.
                final AlertDialog dialog = MobileUtil.showAlertDialog(mActivity, "Unable to find " + currentZCComponent.getComponentName(), "");

                Button btn = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MobileUtil.setUserObject("ISLINKNAMEERROR", true);
                        dialog.dismiss();
                        mActivity.finish();
                    }
                });
            }



        }else {
            // Any state other than 1002 lands here.
            if (signInUrl != null && signInUrl.length() > 0) {
                wvLoginPage = (WebView) fragmentView.findViewById(R.id.pivot_view);
                wvLoginPage.getSettings().setUseWideViewPort(true);

                WebSettings webSettings = wvLoginPage.getSettings();
                // Wide viewport with overview mode starts the report zoomed out to the screen
                // width, and built-in zoom allows pinch zoom on it.
                webSettings.setBuiltInZoomControls(true);
                webSettings.setJavaScriptEnabled(true);


                wvLoginPage.setWebChromeClient(new SignInWebChromeClient());
                wvLoginPage.getSettings().setUseWideViewPort(true);
                wvLoginPage.getSettings().setLoadWithOverviewMode(true);

                wvLoginPage.setWebViewClient(new SignInWebViewClient());

                wvLoginPage.loadUrl(signInUrl);
            }
        }
    }

    private class SignInWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * Only inline views react. The loading message is hidden, the title gets a white
         * background and the progress bar is hidden. The title text appears only when zcHtmlTag
         * asks for one.
         */
        public void onPageFinished(WebView view, String url) {
            if (isInlineView) {
                ProximaNovaTextView loadingMsgView = (ProximaNovaTextView) fragmentView.findViewById(R.id.inlineview_loading_msg);
                if (loadingMsgView != null)
                    loadingMsgView.setVisibility(View.GONE);

                ProximaNovaTextView titleView = (ProximaNovaTextView) fragmentView.findViewById(R.id.inlineview_title);
                if (titleView != null) {
                    titleView.setBackgroundColor(Color.WHITE);

                    View mView = fragmentView.findViewById(getProgressBarId());
                    mView.setVisibility(View.GONE);
                    if (zcHtmlTag != null && zcHtmlTag.hasTitle()) {
                        titleView.setText(ZCViewUtil.getDisplayNameFromLinkName(currentZCComponent.getComponentName()));
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * JavaScript alerts get the default WebChromeClient handling.
     */
    final class SignInWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    public void setProgressBarId(int progressBarId) {
        this.progressBarId = progressBarId;
    }
    public int getProgressBarId() {
        return progressBarId;
    }
    public void setReloadPageId(int reloadPageId) {
        this.reloadPageId = reloadPageId;
    }
    public int getReloadPageId() {
        return reloadPageId;
    }
    public View getFragmentView() {
        return fragmentView;
    }
    public ZCComponent getZCComponent() {
        return currentZCComponent;
    }
    @Override
    public boolean getShowCrouton() {
        // Returning false keeps crouton messages from being shown for this fragment.
        return false;
    }

    @Override
    public void reloadComponent() {

    }

    @Override
    public ZCReport getZCView() {
        return null;
    }
    public Context getContext() {
        return mActivity;
    }

    /**
     * Called from PivotViewActivity.onBackPressed; cancel(true) asks the task to stop even if it
     * is already running.
     */
    public void onBackPressed() {
        if(this.pivotTask!=null){
            this.pivotTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        // A task still running is cancelled as the fragment is destroyed, before the superclass
        // teardown.
        if(this.pivotTask!=null){
            this.pivotTask.cancel(true);
        }
        super.onDestroy();
    }
}
