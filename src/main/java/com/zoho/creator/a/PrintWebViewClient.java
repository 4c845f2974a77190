/*
 * A WebView client that turns the HTML rendered for a PrintTask into a system print job once the
 * page finishes loading. Resource requests made with a plain URL are routed through
 * MobileUtil.shouldInterceptRequestMethod when OAuth is enabled or a portal user is signed in.
 * Otherwise WebView's default handling applies.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.utils.ZOHOCreator;

class PrintWebViewClient extends WebViewClient {

    final PrintTask printTask;
    final WebView webView;

    PrintWebViewClient(PrintTask printTask, WebView webView) {
        this.printTask = printTask;
        this.webView = webView;
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request){
        return super.shouldInterceptRequest(webView, request);
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, String url){
        try {
            if (ZOHOCreator.oAuthImplementationEnabled || (ZOHOCreator.getPortalID() != 0 && ZOHOCreator.getZohoUser(true) != null)) {
                return MobileUtil.shouldInterceptRequestMethod(webView, url);
            }
        }catch(ZCException e){
            // A ZCException while checking the user falls through to the default handling below.
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(webView, url);
    }

    public void onPageFinished(WebView view, String url) {
        PrintManager printManager = (PrintManager) (printTask.activity.getPrimaryBaseContext()).getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter;
        // API 21 and up accept a document name for the adapter. That name is the task's filename,
        // or the app name when the filename is null or empty.
        if (Build.VERSION.SDK_INT >= 21)
        {   String filename;
            if(printTask.filename == null || printTask.filename.isEmpty())
                filename = printTask.activity.getString(R.string.ui_label_appname);
            else
                filename = printTask.filename;

            printAdapter = webView.createPrintDocumentAdapter(filename);
        }
        else
        {
            printAdapter = webView.createPrintDocumentAdapter();
        }
        PrintAttributes.Builder printBuilder = new PrintAttributes.Builder();
        // Page size and orientation come from the same pdfSize and orientation the task was
        // created with.
        printBuilder.setMediaSize(ZCViewUtil.getMediaSize(printTask.pdfSize,printTask.orientation));
        String jobName = printTask.activity.getString(R.string.ui_label_appname) + "\n";
        // The job is skipped if the activity started finishing while the page was loading.
        if(!printTask.activity.isFinishing())
            printManager.print(jobName, printAdapter, printBuilder.build());
    }
}
