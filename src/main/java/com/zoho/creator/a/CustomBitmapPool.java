/*
 * Combines an LRU memory cache of drawables keyed by image URL with a set of soft-referenced
 * bitmaps kept for reuse during decoding. When a drawable is evicted or replaced in the cache, its
 * bitmap goes into the reusable set only if it is a CustomBitmapDrawable that allows reuse and
 * every view has released it. getBitmapFromReusableSet hands out and removes one bitmap large
 * enough for the given decode options, and drops dead entries as it scans.
 */
package com.zoho.creator.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CustomBitmapPool {

    private final Set<SoftReference<Bitmap>> reusableBitmaps = new HashSet<SoftReference<Bitmap>>();
    private LruCache<String, BitmapDrawable> bitmapCache;

    public CustomBitmapPool() {
        this(5f);
    }

    /**
     * Capacity is counted in kilobytes: the default 5 MB gives 5120. Each entry is charged its
     * bitmap's byte count / 1024, so a 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39.
     */
    public CustomBitmapPool(float desiredCacheSizeInMb) {
        this.bitmapCache = new LruCache<String, BitmapDrawable>((int) (desiredCacheSizeInMb * 1024)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable bitmap) {
                return bitmap.getBitmap().getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                // Skipping the case oldValue == newValue keeps a drawable put again under its own
                // key marked as cached and out of the pool.
                if (oldValue instanceof CustomBitmapDrawable && oldValue != newValue) {
                    CustomBitmapDrawable bitmapDrawable = (CustomBitmapDrawable) oldValue;
                    bitmapDrawable.setIsCachedInCache(false);
                    if (bitmapDrawable.isBitmapReleasedFromImageView()) {
                        addBitmapToBitmapPool(oldValue.getBitmap());
                    }
                }
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    public synchronized void addBitmapToCache(String imageUrl, BitmapDrawable value) {
        // A null drawable or bitmap is ignored, since sizeOf would dereference the bitmap.
        if (value == null || value.getBitmap() == null) {
            return;
        }
        if (value instanceof CustomBitmapDrawable) {
            CustomBitmapDrawable bitmapDrawable = (CustomBitmapDrawable) value;
            bitmapDrawable.setIsCachedInCache(true);
        }
        bitmapCache.put(imageUrl, value);
    }

    public synchronized BitmapDrawable getBitmapFromCache(String key) {
        if (key != null) {
            return bitmapCache.get(key);
        }
        return null;
    }

    public synchronized void addBitmapToBitmapPool(Bitmap bitmapToAdd) {
        if (bitmapToAdd != null) {
            // The set has its own lock because getBitmapFromReusableSet does not synchronize on
            // this object and locks only the set.
            synchronized (reusableBitmaps) {
                reusableBitmaps.add(new SoftReference<Bitmap>(bitmapToAdd));
            }
        }
    }

    /**
     * On API 19+ a bitmap fits if its allocation can hold the scaled target. For example, outWidth
     * 400, outHeight 300 and inSampleSize 2 with an ARGB_8888 bitmap need 200*150*4 = 120000
     * bytes. Older versions need the exact same size and no subsampling.
     */
    private static boolean canUseForInBitmap(Bitmap reusedBitmap, BitmapFactory.Options targetOptions) {
        if (Build.VERSION.SDK_INT >= 19) {
            int width = targetOptions.outWidth / targetOptions.inSampleSize;
            int height = targetOptions.outHeight / targetOptions.inSampleSize;
            int byteCount = width * height * getBytesPerPixel(reusedBitmap.getConfig());
            return byteCount <= reusedBitmap.getAllocationByteCount();
        }
        return reusedBitmap.getWidth() == targetOptions.outWidth
                && reusedBitmap.getHeight() == targetOptions.outHeight && targetOptions.inSampleSize == 1;
    }

    public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
        Bitmap bitmap = null;
        synchronized (reusableBitmaps) {
            if (!reusableBitmaps.isEmpty()) {
                Bitmap middleBitmap;
                Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
                while (iterator.hasNext()) {
                    middleBitmap = iterator.next().get();

                    // A null here means the soft reference was cleared by the garbage collector.
                    if (middleBitmap == null) {
                        Log.i("CustomBitmapPool", "Bitmap is null");

                    } else if (!middleBitmap.isMutable()) {
                        Log.i("CustomBitmapPool", "Bitmap is immutable");

                    } else if (middleBitmap.isRecycled()) {
                        Log.i("CustomBitmapPool", "Bitmap is recycled");

                    }

                    // Live, mutable, unrecycled bitmaps stay in the set when they don't fit;
                    // anything else is dropped from the set.
                    if (middleBitmap != null && middleBitmap.isMutable() && !middleBitmap.isRecycled()) {
                        if (canUseForInBitmap(middleBitmap, options)) {
                            bitmap = middleBitmap;
                            // Removed once handed out, so two decodes never get the same bitmap.
                            iterator.remove();
                            break;
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        return bitmap;
    }

    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        }
        if (config == Bitmap.Config.RGB_565) {
            return 2;
        }
        if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        }
        // Configs not listed above count as 1 byte per pixel.
        return config == Bitmap.Config.ALPHA_8 ? 1 : 1;
    }

    public void clearCacheMemory() {
        // evictAll fires entryRemoved for each entry, so released reusable bitmaps move into the
        // pool instead of being discarded.
        bitmapCache.evictAll();
    }
}
