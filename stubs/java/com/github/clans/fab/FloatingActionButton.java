package com.github.clans.fab;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;

/**
 * Stand-in for the floating action button of the com.github.clans:fab library. The page renderer
 * calls members (setDefaultBgColor) that the served 1.6.4 release does not have. A round button of
 * the normal (56dp) or mini (40dp) size in its background color, showing its icon; the label text
 * is kept as the content description.
 */
public class FloatingActionButton extends ImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private int buttonSize = SIZE_NORMAL;

    public FloatingActionButton(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER);
        setDefaultBgColor(0xFF000000, false);
    }

    public void setButtonSize(int size) {
        buttonSize = size;
        requestLayout();
    }

    public void setElevationCompat(float elevation) {
        ViewCompat.setElevation(this, elevation);
    }

    public void setLabelText(String text) {
        setContentDescription(text);
    }

    /**
     * Fills the round background with the color. The second argument is accepted for the callers
     * and changes nothing here.
     */
    public void setDefaultBgColor(int color, boolean unused) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) ((buttonSize == SIZE_MINI ? 40 : 56) * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
