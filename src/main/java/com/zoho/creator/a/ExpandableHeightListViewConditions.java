package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView that, when expanded, measures every row and takes their total height, so it never
 * scrolls by itself.
 */
public class ExpandableHeightListViewConditions extends ListView {

    boolean expanded = false;

    public ExpandableHeightListViewConditions(Context context) {
        super(context);
    }

    public ExpandableHeightListViewConditions(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListViewConditions(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // The measured full height is written back into the layout params, which must already
            // exist.
            params.height = getMeasuredHeight();
        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect on the next measure pass; no layout is requested here.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
