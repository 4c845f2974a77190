/*
 * Empty marker interface that IZMLView extends and whose addView accepts as a child.
 */
package com.zoho.android.zmlpagebuilder.ui;

public interface IView {
}
