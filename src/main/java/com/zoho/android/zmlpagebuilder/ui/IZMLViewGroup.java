/*
 * Adds four-sided padding, in left, top, right, bottom order, to the IZMLView contract.
 */
package com.zoho.android.zmlpagebuilder.ui;

interface IZMLViewGroup extends IZMLView {
    void setPadding(int left, int top, int right, int bottom);
}
