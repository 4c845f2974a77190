/*
 * Image view that rounds bitmaps and reports each image replacement to an optional listener. When
 * the radius is positive and the bitmap is not null, setImageBitmap wraps the bitmap in an
 * anti-aliased RoundedBitmapDrawable and passes it to setImageDrawable. The setImageDrawable
 * override then tells the listener which drawable was replaced.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zoho.android.zmlpagebuilder.ui.IView;

public class CustomImageView extends ImageView implements IView {

    private int cornerRadius;
    private OnImageChangeListener onImageChangeListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Only bitmaps set after this call are rounded; the image already shown is left unchanged.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setOnImageChangeListener(OnImageChangeListener onImageChangeListener) {
        this.onImageChangeListener = onImageChangeListener;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap, or a radius of 0 or less, takes the plain ImageView path with no
        // rounding.
        if(cornerRadius > 0 && bm != null) {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bm);
            roundedBitmapDrawable.setAntiAlias(true);
            roundedBitmapDrawable.setCornerRadius(cornerRadius);
            setImageDrawable(roundedBitmapDrawable);
        }else{
            super.setImageBitmap(bm);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old drawable is read before super replaces it, so the listener gets the previous
        // image, which may be null.
        Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);
        if(onImageChangeListener != null) {
            onImageChangeListener.onImageChange(oldDrawable);
        }
    }
}
