package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import com.manageengine.creator.a.R;

/**
 * Prints what a web view shows (a page) through the system's print service, or saves it as a PDF
 * (the print job's document is a PDF named after the page, for the service's "save as PDF").
 */
public class PrintOrPDFHelper {

	private final Activity activity;
	private final WebView webView;

	public PrintOrPDFHelper(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public void doPrint(boolean isPDF) {
		if (activity == null || activity.isFinishing() || webView == null) {
			return;
		}
		String title = webView.getTitle();
		String jobName = title == null || title.trim().isEmpty() ? activity.getString(R.string.ui_label_appname) : title.trim();
		if (isPDF) {
			jobName = jobName + ".pdf";
		}
		Context context = activity instanceof ZCBaseActivity && ((ZCBaseActivity) activity).getPrimaryBaseContext() != null
				? ((ZCBaseActivity) activity).getPrimaryBaseContext() : activity;
		PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
		if (printManager == null) {
			return;
		}
		PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(jobName);
		printManager.print(jobName, adapter, new PrintAttributes.Builder().build());
	}
}
