// Stand-in for ViewPagerIndicator's CirclePageIndicator (the library is not served here): a row of
// circles, one for each page of its ViewPager, with the current page's circle filled; a tap on a
// circle turns to that page.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws a centred row of circles, one per adapter page, with the current one filled; unlike the
 * library, it reads no style attributes from the layout.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float step = 4 * radius;
        float x = getWidth() / 2f - (count - 1) * step / 2f;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            boolean current = i == viewPager.getCurrentItem();
            paint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(current ? Color.DKGRAY : Color.GRAY);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float step = 4 * radius;
            float first = getWidth() / 2f - (count - 1) * step / 2f;
            // A tap picks the nearest circle, while the library steps one page toward the side of
            // centre that was tapped.
            int page = Math.round((event.getX() - first) / step);
            if (page >= 0 && page < count) {
                viewPager.setCurrentItem(page);
            }
        }
        return true;
    }
}
