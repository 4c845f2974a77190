/*
 * A text view that clips to a rounded or circular shape. On Lollipop and later this uses an
 * outline clip. On older versions it draws into an offscreen layer and clears everything outside a
 * rounded-rect path. setCornerRadius stores the radius and rebuilds the clip, and onSizeChanged
 * rebuilds the pre-Lollipop path whenever the size changes.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.zoho.android.zmlpagebuilder.ui.IView;

@SuppressLint("NewApi")
public class CustomTextView extends TextView implements IView {

    private int cornerRadius;

    /**
     * When Build.VERSION_CODES is less than LOLLIPOP, cornersMask path will
     * be used to clip the corners
     */
    private Path cornersMask = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public CustomTextView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        // KITKAT_WATCH is the last level before Lollipop, so this branch runs only where the
        // outline clip is unavailable.
        if (cornerRadius > 0 && getWidth() > 0 && getHeight() > 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            // The offscreen layer makes CLEAR erase only this view's pixels; drawn straight onto
            // the canvas, it would also wipe whatever lies beneath. restoreToCount then composites
            // the layer back.
            int cnt = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            paint.setXfermode(pdMode);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(10f);
            // Under CLEAR the source color and stroke width have no effect; only the filled area
            // of the path matters.
            paint.setColor(Color.RED);
            canvas.drawPath(cornersMask, paint);
            canvas.restoreToCount(cnt);
            paint.setXfermode(null);
        } else {
            super.draw(canvas);
        }
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path captures the size at the moment it is built, so a radius set before layout
        // gives a zero-size path until this rebuilds it.
        if (cornerRadius > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            initCorners();
        }
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        initCorners();
    }

    private void initCorners() {
        if (cornerRadius > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // A square view whose radius is half its width, e.g. 100x100 with radius
                        // 50, gets a circular outline; other positive radii get a rounded rect.
                        if (cornerRadius == getWidth() / 2 && getWidth() == getHeight()) {
                            outline.setOval(0, 0, view.getWidth(), view.getHeight());
                        } else if (cornerRadius > 0) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                        } else {
                            outline.setRect(0, 0, view.getWidth(), view.getHeight());
                        }
                    }
                });
            } else {
                cornersMask = new Path();
                cornersMask.addRoundRect(
                        new RectF(0, 0, getWidth(), getHeight()), cornerRadius,
                        cornerRadius, Path.Direction.CW);
                cornersMask.setFillType(Path.FillType.INVERSE_WINDING);
            }
        } else {
            // A zero or negative radius restores the plain bounds outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }
            }
        }
    }
}
