/*
 * Draws a bitmap inside a view's area, either fitted, cropped to fill or tiled, with a chosen
 * alignment. updateDrawableBounds reads the view's measured size, sets bounds and builds a
 * scale-and-offset matrix. draw applies that matrix around the normal bitmap drawing. The setters
 * only store values, so updateDrawableBounds must run after them and again whenever the view's
 * size changes. Before its first run, draw uses plain bitmap drawing.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class CustomBitmapDrawable extends BitmapDrawable {
    // Scale types: 100 fits inside the view, 101 crops to fill it, 102 tiles the bitmap
    private int scaleType = 101;
    // Alignments: 201 centers, 202 aligns to the end, anything else to the start
    private int verticalAlignment = 201;
    private int horizontalAlignment = 201;
    /**
     * Built on first use by updateDrawableBounds and then reused; while null, draw applies no
     * transform.
     */
    private Matrix drawableMatrix = null;
    /**
     * When set, tiling scales by the bitmap's density relative to 160 dpi.
     */
    private boolean isDefaultDensityMode = false;
    private View view;

    public CustomBitmapDrawable(View view, Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.view = view;
    }

    public void setScaleType(int type) {
        this.scaleType = type;
    }

    public void setVerticalAlignment(int positon) {
        this.verticalAlignment = positon;
    }

    public void setHorizontalAlignment(int position) {
        this.horizontalAlignment = position;
    }


    public void updateDrawableBounds() {
        final float outerWidth = view.getMeasuredWidth();
        final float outerHeight = view.getMeasuredHeight();
        float dy = 0;
        float dx = 0;
        float scale = 1.0f;

        // Clear the bounds while the view has no size yet.
        if ((outerHeight == 0) || (outerWidth == 0)) {
            setBounds(0, 0, 0, 0);
            return;
        }

        // Bounds are set to this intrinsic size in fit and crop modes, so the matrix alone sizes
        // and places the image.
        final float intrinsicDrWidth = getIntrinsicWidth();
        final float intrinsicDrHeight = getIntrinsicHeight();

        if (drawableMatrix == null) {
            drawableMatrix = new Matrix();
        } else {
            // Reset so the scale and offset from an earlier call do not stack up.
            drawableMatrix.reset();
        }

        switch (scaleType) {
            case 101: {
                setBounds(0, 0, (int) intrinsicDrWidth, (int) intrinsicDrHeight);
                // Crop takes the larger ratio: a 400x200 image in a 100x100 view scales by 100 /
                // 200 = 0.5 to 200 wide, and centering sets dx = (100 - 200) / 2 = -50.
                float heightRatio = (outerHeight / intrinsicDrHeight);
                float widthRatio = (outerWidth / intrinsicDrWidth);
                // Comparing cross products tells which aspect is wider without dividing.
                if(intrinsicDrWidth * outerHeight > outerWidth * intrinsicDrHeight) {
                    scale = heightRatio;
                    switch (horizontalAlignment) {
                        case 201: {
                            float widthDiff = outerWidth - (intrinsicDrWidth * scale);
                            dx = widthDiff * 0.5f;
                            break;
                        }
                        case 202: {
                            float widthDiff = outerWidth - (intrinsicDrWidth * scale);
                            dx = widthDiff;
                            break;
                        }
                        // Start alignment keeps dx at 0, so the overflow is cut on the right only.
                        default: {
                            break;
                        }
                    }
                } else {
                    scale = widthRatio;
                    switch (verticalAlignment) {
                        case 201: {
                            float heightDiff = outerHeight - (intrinsicDrHeight * scale);
                            dy = heightDiff * 0.5f;
                            break;
                        }
                        case 202: {
                            float heightDiff = outerHeight - (intrinsicDrHeight * scale);
                            dy = heightDiff;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            }
            case 100: {
                setBounds(0, 0, (int) intrinsicDrWidth, (int) intrinsicDrHeight);
                // Fit takes the smaller ratio: the same 400x200 image in 100x100 scales by 100 /
                // 400 = 0.25 to 100x50, and centering sets dy = (100 - 50) / 2 = 25.
                float heightRatio = (outerHeight / intrinsicDrHeight);
                float widthRatio = (outerWidth / intrinsicDrWidth);
                if(intrinsicDrWidth * outerHeight > outerWidth * intrinsicDrHeight) {
                    scale = widthRatio;
                    switch (verticalAlignment) {
                        case 201: {
                            float heightDiff = outerHeight - (intrinsicDrHeight * scale);
                            dy = heightDiff * 0.5f;
                            break;
                        }
                        case 202: {
                            float heightDiff = outerHeight - (intrinsicDrHeight * scale);
                            dy = heightDiff;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } else {
                    scale = heightRatio;
                    switch (horizontalAlignment) {
                        case 201: {
                            float widthDiff = outerWidth - (intrinsicDrWidth * scale);
                            dx = widthDiff * 0.5f;
                            break;
                        }
                        case 202: {
                            float widthDiff = outerWidth - (intrinsicDrWidth * scale);
                            dx = widthDiff;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            }
            case 102: {
                // Tiling keeps a zero offset; each repeating axis stretches the bounds to the
                // view, and a non-repeating axis keeps the bitmap's own size.
                boolean isXRepeat = (getTileModeX() == Shader.TileMode.REPEAT);
                boolean isYRepeat = (getTileModeY() == Shader.TileMode.REPEAT);
                if (isDefaultDensityMode) {
                    // A 320 dpi bitmap gives a scale of 2.
                    scale = getBitmap().getDensity() / 160f;
                }
                if (isXRepeat && isYRepeat) {
                    setBounds(0, 0, (int) outerWidth, (int) outerHeight);
                } else if (isXRepeat) {
                    setBounds(0, 0, (int) outerWidth, (int) intrinsicDrHeight);
                } else if (isYRepeat) {
                    setBounds(0, 0, (int) intrinsicDrWidth, (int) outerHeight);
                } else {
                    setBounds(0, 0, (int) intrinsicDrWidth, (int) intrinsicDrHeight);
                }
                break;
            }
            // Unknown scale types keep scale 1 and no offset, and leave the bounds as an earlier
            // call set them.
            default: {
                break;
            }
        }

        drawableMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels and applied after scaling, so dx and dy are in view
        // pixels.
        drawableMatrix.postTranslate(Math.round(dx), Math.round(dy));
    }

    public void setDefaultDensityMode(boolean flag) {
        this.isDefaultDensityMode = flag;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawableMatrix != null) {
            // Restoring to the saved count also undoes any saves super.draw leaves behind.
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.concat(drawableMatrix);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.draw(canvas);
        }
    }
}
