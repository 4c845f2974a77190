package com.zoho.android.zmlpagebuilder.util;

import android.graphics.drawable.Drawable;

/**
 * Told when a view's image or background is replaced, with the drawable that was removed (which
 * may be null).
 */
public interface OnImageChangeListener {

    void onImageChange(Drawable oldDrawable);
}
