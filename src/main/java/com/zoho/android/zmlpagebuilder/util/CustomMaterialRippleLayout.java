/*
 * A ripple layout from the materialripple library that adds rounded or pill-shaped clipping and an
 * optional square border. It also routes touches so clickable descendants keep their own taps. On
 * Lollipop and later the shape comes from an outline provider installed by initCorners or
 * initRoundedCorners. On older releases draw renders into a layer and clears everything outside
 * cornersMask; onSizeChanged rebuilds the mask because it stores pixel sizes. The roundedCorners
 * flag records which of the two shapes was chosen last.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.balysv.materialripple.MaterialRippleLayout;

public class CustomMaterialRippleLayout extends MaterialRippleLayout {
    private int cornerRadius;
    private Path cornersMask = new Path();
    private static PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null means no border. Any value, including zero, makes draw stroke a rectangle.
     */
    private Integer borderWidth = null;
    private int maxHeight = 0;
    private int borderColor;
    private int extraPadding;
    /**
     * True after setRoundedCorners and false after setCornerRadius; it selects which mask
     * onSizeChanged rebuilds.
     */
    private boolean roundedCorners;

    public CustomMaterialRippleLayout(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        // Every pre-Lollipop frame with a nonzero size goes through the layer and cornersMask,
        // whatever the corner settings. Because this overrides draw, the mask covers children and
        // the ripple as well as the background.
        if (getWidth() > 0 && getHeight() > 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            paint.setXfermode(pdMode);
            canvas.drawPath(cornersMask, paint);
            canvas.restoreToCount(saveCount);
            paint.setXfermode(null);
        }
        else {
            super.draw(canvas);
            // The border is drawn after super.draw, so it lies over the children. It is inset by
            // half the stroke width; width 6 insets 3.
            if(borderWidth != null) {
                borderPaint.setColor(borderColor);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                int width = getWidth();
                int height = getHeight();
                canvas.drawRect(borderWidth/2, borderWidth/2, width - borderWidth/2, height - borderWidth/2, borderPaint);
            }
        }
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Clearing the flag makes onSizeChanged rebuild this radius shape rather than the pill.
        roundedCorners = false;
        initCorners();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the pre-Lollipop mask holds fixed sizes; the outline providers read the size
        // whenever they run.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            if (roundedCorners) {
                initRoundedCorners();
            } else if (cornerRadius > 0) {
                initCorners();
            }
        }
    }

    public void setExtraPaddingForElevation(int extraPadding) {
        this.extraPadding = extraPadding;
    }

    private void initCorners () {
        if (cornerRadius > 0) {
            // corners
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if(cornerRadius == getWidth()/2 && getWidth() == getHeight()) {
                                outline.setOval( 0, 0, view.getWidth(), view.getHeight());
                            } else if(cornerRadius > 0) {
                                // Left and top start at extraPadding while right and bottom use
                                // the full size. With padding 6 on a 100x50 view the rect is (6,6)
                                // to (100,50).
                                outline.setRoundRect(extraPadding, extraPadding, view.getWidth(), view.getHeight(), cornerRadius + 4);
                            } else {
                                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                            }
                        }
                    }
                });
            }
            else {
                cornersMask = new Path();
                // The mask uses the size at call time and is rebuilt when the size changes.
                cornersMask.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
                cornersMask.setFillType(Path.FillType.INVERSE_WINDING);
            }
        } else {
            // With no radius the mask is emptied and the outline falls back to the view bounds.
            cornersMask.reset();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }
            }
        }
    }

    public void setRoundedCorners() {
        initRoundedCorners();
    }

    /**
     * Pill shape with radius equal to half the height, so a 40 px tall view gets radius 20. The
     * outline provider reads the height at outline time; the pre-Lollipop mask uses the height at
     * call time.
     */
    private void initRoundedCorners () {
        roundedCorners = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        outline.setRoundRect(extraPadding, extraPadding, view.getWidth(), view.getHeight(), view.getHeight()/2);
                    }
                }
            });
        }
        else {
            cornersMask = new Path();
            cornersMask.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), getHeight()/2, getHeight()/2, Path.Direction.CW);
            cornersMask.setFillType(Path.FillType.INVERSE_WINDING);
        }
    }

    /**
     * Returning true takes the gesture for this layout and its ripple. It returns false, leaving
     * the events to the child, only when the touch lands on a clickable descendant. Coordinates
     * are shifted into the wrapped child's space first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        View childView = getChildView();
        boolean isTouched = findClickableViewInChild(childView, x - childView.getLeft(), y - childView.getTop());
        return !isTouched;
    }

    /**
     * Within a ViewGroup, the first child by index whose hit rect contains the point decides the
     * result, and the point is shifted into that child's coordinates before recursing. If no child
     * contains it, the group's own focusable-in-touch-mode flag is returned.
     */
    private boolean findClickableViewInChild(View childView, int x, int y) {
        if(childView instanceof ViewGroup) {
            ViewGroup viewGrp  = (ViewGroup)childView;
            //check for the immediate view containing x,y coordinates
            for(int i=0; i<viewGrp.getChildCount(); i++) {
                View child = viewGrp.getChildAt(i);
                Rect hitRect = new Rect();
                child.getHitRect(hitRect);
                if(hitRect.contains(x, y)) {
                    boolean isTouched = true;
                    boolean isClickable = (child.isEnabled() && (child.isClickable() || child.isLongClickable() || child.isFocusableInTouchMode()));
                    // An enabled, clickable child that is not a ripple layout counts at once.
                    // Nested ripple layouts and non-clickable children count only if something
                    // clickable is found inside them. For example, a tap on a Button inside a
                    // LinearLayout child returns true.
                    if((child instanceof CustomMaterialRippleLayout || !isClickable) && !findClickableViewInChild(child, x-hitRect.left, y-hitRect.top)) {
                        isTouched = false;
                    }
                    return isTouched;
                }
            }
        } else if(childView != getChildView()) {
            // Leaves below the top child count only when enabled and clickable, long-clickable or
            // focusable in touch mode.
            return (childView.isEnabled() && (childView.isClickable() || childView.isLongClickable() || childView.isFocusableInTouchMode()));
        }
        return childView.isFocusableInTouchMode();
    }

    @Override
    public void setBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setBorderWidth(Integer borderWidth) {
        this.borderWidth = borderWidth;
    }

    public Integer getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
}
