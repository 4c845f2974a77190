/*
 * Tracks how many image views hold a bitmap drawable and whether it is still in the memory cache,
 * so the bitmap pool can tell when its bitmap may be reused. A drawable reports itself released
 * only when the count is back at zero and reuse has been allowed.
 */
package com.zoho.creator.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

public class CustomBitmapDrawable extends BitmapDrawable {

    private boolean isCachedInCache = true;
    private boolean canReuseBitmap = false;
    private boolean isBitmapReleasedFromImageView = false;
    private int referenceCount = 0;

    public CustomBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * true means one view released the drawable, false means one view took it. For example, two
     * takes and two releases move the count 0→1→2→1→0 and mark it released. An extra release would
     * reach -1, send an analytics event and reset the count to 0.
     */
    public void setBitmapReleasedFromImageView(boolean isReleasingBitmapFromImageView) {
        if (isReleasingBitmapFromImageView) {
            referenceCount--;
            if (referenceCount <= 0) {
                if (referenceCount < 0) {
                    HashMap<String, String> eventProperties = new HashMap<String, String>(2);
                    eventProperties.put("Error Occurred Place","Custom Bitmap Drawable");
                    eventProperties.put("Error Message","Reference count < 0");
                    CreatorJAnalyticsUtil.addEvent("Report","Error Reporting",eventProperties);
                }
                referenceCount = 0;
                isBitmapReleasedFromImageView = true;
            }
        } else {
            referenceCount++;
            isBitmapReleasedFromImageView = false;
        }
    }

    public void setCanReuseBitmap(boolean canReuseBitmap) {
        this.canReuseBitmap = canReuseBitmap;
    }

    public void setIsCachedInCache(boolean isCachedInCache) {
        this.isCachedInCache = isCachedInCache;
    }

    public boolean isBitmapReleasedFromImageView() {
        return canReuseBitmap && isBitmapReleasedFromImageView;
    }

    public boolean isCanReuseBitmap() {
        return canReuseBitmap;
    }

    public boolean isCachedInCache() {
        return isCachedInCache;
    }
}
