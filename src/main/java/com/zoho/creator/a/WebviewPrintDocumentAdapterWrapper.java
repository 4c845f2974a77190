/*
 * Wraps another PrintDocumentAdapter: layout and write calls are forwarded unchanged, and an
 * optional PrintCallback is notified when printing starts and finishes. The callback runs after
 * the wrapped adapter's onStart or onFinish, so listeners see the inner adapter already started or
 * finished. A null callback just skips the notifications.
 */
package com.zoho.creator.a;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import com.zoho.android.zmlpagebuilder.util.PrintCallback;

public class WebviewPrintDocumentAdapterWrapper extends PrintDocumentAdapter {

    /**
     * The wrapped adapter does all page layout and rendering; this class only adds the start and
     * finish hooks.
     */
    private final PrintDocumentAdapter documentAdapter;
    private PrintCallback printCallback;

    public WebviewPrintDocumentAdapterWrapper(final PrintDocumentAdapter adapter,PrintCallback printCallback1) {
        this.documentAdapter = adapter;
        printCallback = printCallback1;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        documentAdapter.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        documentAdapter.onWrite(pages, destination, cancellationSignal, callback);
    }

    @Override
    public void onFinish() {
        documentAdapter.onFinish();
        if(printCallback != null){
        	printCallback.onPrintFinish();
        }
    }

    @Override
    public void onStart() {
        documentAdapter.onStart();
        if(printCallback != null){
        	printCallback.onPrintStart();
        }
    }
}
