/*
 * Pair of hooks for the start and finish of printing.
 */
package com.zoho.android.zmlpagebuilder.util;

public interface PrintCallback {
    void onPrintStart();

    void onPrintFinish();
}
