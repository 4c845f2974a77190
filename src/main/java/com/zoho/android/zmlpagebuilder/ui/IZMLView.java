/*
 * Contract for a view that takes IView children and ZMLVirtualViewGroup.VirtualViewGroupParams,
 * with a default parameter set.
 */
package com.zoho.android.zmlpagebuilder.ui;

interface IZMLView extends IView {

    void addView(IView view);
    void setLayoutParams(ZMLVirtualViewGroup.VirtualViewGroupParams layoutParams);
    ZMLVirtualViewGroup.VirtualViewGroupParams getDefaultLayoutParams();
}
