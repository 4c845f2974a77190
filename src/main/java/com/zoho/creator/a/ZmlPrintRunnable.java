/*
 * PrintTask posts this to run on the UI thread after a delay. It asks the ZML page presenter to
 * print the laid-out page view, passing the still-open progress dialog and whether the action is
 * "print".
 */
package com.zoho.creator.a;

import android.view.View;

import com.zoho.android.zmlpagebuilder.util.PrintCallback;

class ZmlPrintRunnable implements Runnable {

    final PrintTask printTask;
    final View rootView;
    final PrintCallback printCallback;

    ZmlPrintRunnable(PrintTask printTask, View rootView, PrintCallback printCallback) {
        this.printTask = printTask;
        this.rootView = rootView;
        this.printCallback = printCallback;
    }

    @Override
    public void run() {
        printTask.zmlPagePresenter.printZMLPage(rootView, printCallback, printTask.progressDialog, printTask.action.equals("print"));
    }
}
