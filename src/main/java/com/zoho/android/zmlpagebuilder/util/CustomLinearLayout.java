/*
 * A LinearLayout that paints an optional background image, a color overlay and borders in onDraw,
 * and can round its corners. Setters store border, corner and overlay values and call
 * setWillNotDraw(false). onDraw then paints in a fixed order: background image, overlay, the
 * LinearLayout's own drawing, then borders. On Lollipop and later, rounded corners come from an
 * outline clip set up in initCorners. On older releases they come from an offscreen layer whose
 * outside is erased, and that path draws no border. Background replacement and configuration
 * changes are reported to optional listeners.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.zoho.android.zmlpagebuilder.ui.IView;

@SuppressLint("NewApi")
public class CustomLinearLayout extends LinearLayout implements IView {
    /**
     * Radius in pixels; zero or less means square corners. onDraw and the outline provider both
     * read the current value whenever they run.
     */
    private int cornerRadius;
    /**
     * Reused path that onDraw rebuilds on each pre-Lollipop rounded frame. It has inverse fill, so
     * filling it covers only the area outside the rounded rect.
     */
    private Path cornersMask = new Path();
    /**
     * CLEAR erases whatever pixels it is drawn over; one instance is shared by every layout.
     */
    private static PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Color, style and width are set again on every draw, so setters only store values.
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private int maxHeight = 0;
    /**
     * Zero means no full-frame border when corners are square; the per-side colors are tried
     * instead.
     */
    private int borderColor = 0;
    private int extraPadding;
    /**
     * Per-side colors are used only when cornerRadius and borderColor are both zero; a zero color
     * skips that side.
     */
    private int borderLeftColor = 0;
    private int borderTopColor = 0;
    private int borderRightColor = 0;
    private int borderBottomColor = 0;
    private OnConfigurationChangeListener onConfigurationChangeListener;
    private OnImageChangeListener onImageChangeListener;
    private CustomBitmapDrawable bgImageDrawable;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable overlayDrawble = null;

    /**
     * The overlay is stretched to the full view on every draw, so it follows size changes without
     * a layout hook.
     */
    private void drawOverlay(Canvas canvas) {
        if(overlayDrawble != null) {
            overlayDrawble.setBounds(0, 0, getWidth(), getHeight());
            overlayDrawble.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Pre-Lollipop rounding draws into an offscreen layer, then clears everything outside the
        // rounded rect before the layer is composited back. A nonzero size is required because the
        // layer and the mask use the current bounds.
        if (cornerRadius > 0 && getWidth() > 0 && getHeight() > 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            if (bgImageDrawable != null) {
                bgImageDrawable.draw(canvas);
            }
            drawOverlay(canvas);
            super.onDraw(canvas);
            cornersMask.reset();
            cornersMask.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
            cornersMask.setFillType(Path.FillType.INVERSE_WINDING);
            paint.setXfermode(pdMode);
            canvas.drawPath(cornersMask, paint);
            // Restoring composites the masked layer onto the canvas. The xfermode is removed
            // afterwards so the reused paint does not keep erasing.
            canvas.restoreToCount(saveCount);
            paint.setXfermode(null);
        } else {
            // Here any rounding comes from the outline clip, and borders are stroked on top of the
            // content.
            if (bgImageDrawable != null) {
                bgImageDrawable.draw(canvas);
            }
            drawOverlay(canvas);
            super.onDraw(canvas);
            // A stroke is centred on its path, so each shape is inset by half the width to stay
            // inside the view. Width 4 gives an inset of 2, so the stroke covers pixels 0 to 4.
            // Integer division rounds odd widths down, so width 5 also insets by 2.
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            int width = getWidth();
            int height = getHeight();
            if (cornerRadius > 0) {
                // A square view whose radius is half its width is a circle, for example 100x100
                // with radius 50, so its border is an oval.
                if (cornerRadius == width/2 && width == height) {
                    canvas.drawOval(borderWidth/2, borderWidth/2, width - borderWidth/2, height - borderWidth/2, borderPaint);
                } else {
                    // The radius shrinks by the same half width, so the stroke's centre line runs
                    // inside the clipped curve; radius 20 with width 4 gives 18.
                    canvas.drawRoundRect(borderWidth/2, borderWidth/2, width - borderWidth/2, height - borderWidth/2, cornerRadius - borderWidth/2, cornerRadius - borderWidth/2, borderPaint);
                }
            } else if (borderColor != 0) {
                canvas.drawRect(borderWidth/2, borderWidth/2, width - borderWidth/2, height - borderWidth/2, borderPaint);
            } else {
                // Left and right lines span the full height and top and bottom lines span the full
                // width, so adjacent sides overlap at the corners.
                if (borderLeftColor != 0) {
                    borderPaint.setColor(borderLeftColor);
                    canvas.drawLine(borderWidth/2, height, borderWidth/2, 0, borderPaint);
                }
                if (borderTopColor != 0) {
                    borderPaint.setColor(borderTopColor);
                    canvas.drawLine(0, borderWidth/2, width, borderWidth/2, borderPaint);
                }
                if (borderRightColor != 0) {
                    borderPaint.setColor(borderRightColor);
                    canvas.drawLine(width - borderWidth/2, height, width - borderWidth/2, 0, borderPaint);
                }
                if (borderBottomColor != 0) {
                    borderPaint.setColor(borderBottomColor);
                    canvas.drawLine(0, height - borderWidth/2, width, height - borderWidth/2, borderPaint);
                }
            }
        }
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // A ViewGroup may skip onDraw entirely; this makes sure the border code runs.
        setWillNotDraw(false);
    }

    public void setBorder(int borderColor, int borderWidth) {
        setBorderWidth(borderWidth);
        setBorderColor(borderColor);
    }

    public void setBorderLeftColor(int borderLeftColor) {
        this.borderLeftColor = borderLeftColor;
        setWillNotDraw(false);
    }

    public void setBorderTopColor(int borderTopColor) {
        this.borderTopColor = borderTopColor;
        setWillNotDraw(false);
    }

    public void setBorderRightColor(int borderRightColor) {
        this.borderRightColor = borderRightColor;
        setWillNotDraw(false);
    }

    public void setBorderBottomColor(int borderBottomColor) {
        this.borderBottomColor = borderBottomColor;
        setWillNotDraw(false);
    }

    /**
     * Stores the radius and reapplies the clip setup. Pre-Lollipop drawing picks up the new value
     * on its next onDraw.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        initCorners();
    }

    /**
     * On Lollipop and later, this installs a clip-to-outline provider whose shape depends on the
     * size when the outline is requested. A square with radius half its width gets an oval. Any
     * other positive radius gets a rounded rect of cornerRadius + 4, so 20 becomes 24. A zero or
     * negative radius selects the plain bounds outline. Older releases need nothing here because
     * onDraw masks the corners.
     */
    private void initCorners() {
        if (cornerRadius > 0) {
            // corners
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if(cornerRadius == getWidth()/2 && getWidth() == getHeight()) {
                                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                            } else if(cornerRadius > 0) {
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius + 4);
                            } else {
                                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                            }
                        }
                    }
                });
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setOutlineProvider(ViewOutlineProvider.BOUNDS);
            }
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        // Routing through setBackgroundDrawable means both setters notify the image listener.
        setBackgroundDrawable(drawable);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setExtraPaddingForElevation(int extraPadding) {
        this.extraPadding = extraPadding;
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(onConfigurationChangeListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    onConfigurationChangeListener.onConfigurationChange(CustomLinearLayout.this, newConfig);
                }
            });
        }
    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener onConfigurationChangeListener) {
        this.onConfigurationChangeListener = onConfigurationChangeListener;
    }

    public void setOnImageChangeListener(OnImageChangeListener onImageChangeListener) {
        this.onImageChangeListener = onImageChangeListener;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // The old background is read before the super call replaces it, and it is handed to the
        // listener.
        Drawable drawable2remove = getBackground();
        super.setBackgroundDrawable(drawable);
        if(onImageChangeListener != null) {
            onImageChangeListener.onImageChange(drawable2remove);
        }
    }

    /**
     * A null drawable removes the image and invalidate redraws without it. Otherwise bounds are
     * refreshed here and again in onLayout, and drawing is enabled.
     */
    public void setBackgroundImage(CustomBitmapDrawable drawable) {
        bgImageDrawable = drawable;
        if (bgImageDrawable != null) {
            bgImageDrawable.updateDrawableBounds();
            setWillNotDraw(false);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (bgImageDrawable != null) {
            bgImageDrawable.updateDrawableBounds();
        }
    }

    /**
     * An existing ColorDrawable is mutated before recoloring, so the change does not alter state
     * shared with drawables from the same source. Any other overlay is replaced by a new
     * ColorDrawable.
     */
    public void setOverlayColor(int color) {
        if(overlayDrawble instanceof ColorDrawable) {
            ColorDrawable mutableDrawable = (ColorDrawable)overlayDrawble.mutate();
            mutableDrawable.setColor(color);

        } else {
            overlayDrawble = new ColorDrawable(color);
        }
        if(overlayDrawble != null) {
            setWillNotDraw(false);
            invalidate();
        }
    }

    public interface OnConfigurationChangeListener
    {
        void onConfigurationChange(View view, Configuration newConfig);
    }
}
