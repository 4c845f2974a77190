/*
 * A percent-based relative layout that paints its own border over its background and clips itself
 * to rounded corners. It also exposes hooks used by screen-level code: recorded measure specs, a
 * toolbar offset, a deferred configuration-change callback and a touch-interception path for
 * bottom-bar popups. Border colors and width are plain fields read on the next onDraw, and those
 * setters do not request a redraw.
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
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.zoho.android.zmlpagebuilder.ui.IView;

@SuppressLint("NewApi")
public class CustomRelativeLayout extends PercentRelativeLayout implements IView {

    /**
     * Corner radius in pixels. A positive value switches onDraw to a rounded or oval border and,
     * through initCorners, clips the view.
     */
    private int cornerRadius;
    private int borderWidth;
    private CustomLinearLayout.OnConfigurationChangeListener onConfigurationChangeListener;

    /**
     * When Build.VERSION_CODES is less than LOLLIPOP, cornersMask path will
     * be used to clip the corners
     */
    private Path cornersMask = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static PorterDuffXfermode pdMode = new PorterDuffXfermode(
            PorterDuff.Mode.CLEAR);
    /**
     * Color 0 means "no border", both here and for each side color; the per-side lines are drawn
     * only while this stays 0 and the radius is not positive.
     */
    private int borderColor = 0;
    private int borderLeftColor = 0;
    private int borderTopColor = 0;
    private int borderRightColor = 0;
    private int borderBottomColor = 0;
    private int measuredWidthForToolbar = 0;
    private boolean isThisLayoutIsToolbarTitleParentLayout = false;

    private boolean isManualOnMeasureSpecValues = false;

    /**
     * Last measure specs passed in by the parent, recorded while isManualOnMeasureSpecValues is
     * false.
     */
    private int originalWidthMeasureSpec = 0;
    private int originalHeightMeasureSpec = 0;

    public CustomRelativeLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this the border would never be painted.
        setWillNotDraw(false);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CustomRelativeLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The border is drawn after the background, but ViewGroup draws children after onDraw, so
        // children paint over it.
        super.onDraw(canvas);
        // The color is reset on each draw because the per-side branch leaves the paint set to the
        // last side's color.
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // A stroke is centered on its path, so each shape is inset by half the border width to
        // keep the whole stroke inside the view. For example, borderWidth 4 draws from 2 to width
        // - 2, covering pixels 0..4 at each edge.
        int width = getWidth(), height = getHeight();
        if (cornerRadius > 0) {
            // A square view whose radius is half its width gets a circle. Otherwise the corner
            // radius is reduced by half the border width so the stroke's outer edge follows the
            // clip; e.g. radius 20 and width 4 give 18.
            if (cornerRadius == getWidth() / 2
                    && getWidth() == getHeight()) {
                canvas.drawOval(borderWidth / 2, borderWidth / 2,
                        width - borderWidth / 2, height - borderWidth / 2,
                        borderPaint);
            } else {
                canvas.drawRoundRect(borderWidth / 2, borderWidth / 2,
                        width - borderWidth / 2, height - borderWidth / 2,
                        cornerRadius - borderWidth / 2, cornerRadius - borderWidth / 2,
                        borderPaint);
            }
        } else if (borderColor != 0) {
            // With no radius, one color outlines all four sides as a rectangle.
            canvas.drawRect(borderWidth / 2, borderWidth / 2,
                    width - borderWidth / 2, height - borderWidth / 2,
                    borderPaint);
        } else {
            // Each side runs the full length of the view, so where two sides meet, the one drawn
            // later covers the corner: top over left, right over top, bottom over both.
            if (borderLeftColor != 0) {
                borderPaint.setColor(borderLeftColor);
                canvas.drawLine(borderWidth / 2, height, borderWidth / 2, 0,
                        borderPaint);
            }
            if (borderTopColor != 0) {
                borderPaint.setColor(borderTopColor);
                canvas.drawLine(0, borderWidth / 2, width, borderWidth / 2,
                        borderPaint);
            }
            if (borderRightColor != 0) {
                borderPaint.setColor(borderRightColor);
                canvas.drawLine(width - borderWidth / 2, height, width
                        - borderWidth / 2, 0, borderPaint);
            }
            if (borderBottomColor != 0) {
                borderPaint.setColor(borderBottomColor);
                canvas.drawLine(0, height - borderWidth / 2, width, height
                        - borderWidth / 2, borderPaint);
            }
        }
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderLeftColor(int color) {
        borderLeftColor = color;
    }

    public void setBorderTopColor(int color) {
        borderTopColor = color;
    }

    public void setBorderRightColor(int color) {
        borderRightColor = color;
    }

    public void setBorderBottomColor(int color) {
        borderBottomColor = color;
    }

    /**
     * Unlike the border setters, this reconfigures clipping at once.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        initCorners();
    }

    /**
     * On Lollipop and later the view clips to an outline supplied on demand. Earlier versions get
     * an inverse-filled rounded-rect path covering only the area outside the corners. That path is
     * sized from the view's dimensions at the time of the call, so a call made before layout
     * yields a zero-size path.
     */
    private void initCorners() {
        if (cornerRadius > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The provider reads cornerRadius each time the outline is queried, and
                        // any positive radius takes the round-rect branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (cornerRadius > 0) {
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                            } else if (cornerRadius == getWidth() / 2 && getWidth() == getHeight()) {
                                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                            } else {
                                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                            }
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
            // A zero or negative radius restores the plain bounds outline. clipToOutline keeps any
            // earlier true value, so the view still clips to its rectangle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }
            }
        }
    }

    @Override
    public void setBackground(Drawable backgroundDrawable) {
        // Routes through setBackgroundDrawable, which is also available on API levels older than
        // setBackground.
        setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Specs are recorded only while the flag is false, so a measure pass run with manual
        // values does not overwrite the parent's.
        if(!isManualOnMeasureSpecValues) {
            originalWidthMeasureSpec = widthMeasureSpec;
            originalHeightMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setIsThisLayoutIsToolbarTitleParentLayout(boolean value) {
        isThisLayoutIsToolbarTitleParentLayout = value;
    }

    public void setMesuredWidthForToolbar(int measuredWidth) {
        measuredWidthForToolbar = measuredWidth;
    }

    public int getMeasuredWidthForToolbar() {
        return measuredWidthForToolbar;
    }

    /**
     * Returns -1 when the parent is not a CustomRelativeLayout or when the parent itself returns
     * -1. Otherwise it returns the parent's value plus this view's left offset within that parent.
     */
    public int getPositionLeftForToolbar() {
        int position = -1;
        if(getParent() instanceof CustomRelativeLayout) {
            int parentPosition = ((CustomRelativeLayout) getParent()).getPositionLeftForToolbar();
            if(parentPosition != -1) {
                position = getLeft() + parentPosition;
            }
        }
        return position;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (onConfigurationChangeListener != null) {
            // The listener is posted rather than called directly, so it runs from the UI thread's
            // message queue after this callback returns. It receives this layout and the new
            // configuration.
            post(new Runnable() {
                @Override
                public void run() {
                    onConfigurationChangeListener.onConfigurationChange(CustomRelativeLayout.this, newConfig);
                }
            });
        }
    }

    public void setOnConfigurationChangeListener(CustomLinearLayout.OnConfigurationChangeListener onConfigurationChangeListener) {
        this.onConfigurationChangeListener = onConfigurationChangeListener;
    }

    // A screen's root under a bottom bar whose tabs open popups: the down time of the touch that
    // closed a popup (-1 for none) is stamped here, and the rest of that gesture goes to the
    // custom listener first, which takes it (returns true) when it falls outside the tab strip.
    private boolean isBottomBarParentLayout = false;
    /**
     * -1 means no popup-closing touch is recorded; the value is not cleared here after use.
     */
    private long downTimeOfMotionEventFromPopupWindow = -1;
    private View.OnTouchListener customOnInterceptTouchListener;

    public void setBottomBarParentLayout(boolean isBottomBarParentLayout) {
        this.isBottomBarParentLayout = isBottomBarParentLayout;
    }

    public long getDownTimeOfMotionEventFromPopupWindow() {
        return downTimeOfMotionEventFromPopupWindow;
    }

    public void setDownTimeOfMotionEventFromPopupWindow(long downTime) {
        this.downTimeOfMotionEventFromPopupWindow = downTime;
    }

    public void setCustomOnInterceptTouchListener(View.OnTouchListener customOnInterceptTouchListener) {
        this.customOnInterceptTouchListener = customOnInterceptTouchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent event) {
        // The checks short-circuit, so the listener is consulted only for events of the stamped
        // gesture. When it returns true, the framework sends the rest of the gesture to this
        // layout's onTouchEvent and cancels it for the children. Every other event follows normal
        // interception.
        if (isBottomBarParentLayout && customOnInterceptTouchListener != null && downTimeOfMotionEventFromPopupWindow != -1
                && event.getDownTime() == downTimeOfMotionEventFromPopupWindow && customOnInterceptTouchListener.onTouch(this, event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
