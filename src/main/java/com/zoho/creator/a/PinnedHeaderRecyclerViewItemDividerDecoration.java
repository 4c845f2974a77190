/*
 * Draws a thin divider strip below every child of a RecyclerView. It reserves the strip through
 * item offsets and paints a rectangle into it on each draw pass. When the grouping listener says
 * the list is grouped, any child whose tag differs from the next child's gets the section-header
 * colour instead of the record colour. The constructor fixes both paints and scales the strip
 * height to screen density.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.creator.framework.model.ZCTheme;

public class PinnedHeaderRecyclerViewItemDividerDecoration extends RecyclerView.ItemDecoration {
    public interface GroupByListener
    {
        boolean isGrouped();
    }


    /**
     * Used for dividers inside a group, for the last visible child, and whenever the list is not
     * grouped.
     */
    private Paint dividerView = new Paint();//colour for single record item
    private Paint headerDividerView = new Paint();//colour for section header
    private int dividerHeight = 1;//divider height in pixels
    /**
     * May be null; a null listener makes every divider use the record colour.
     */
    private final GroupByListener groupByListener;

    public PinnedHeaderRecyclerViewItemDividerDecoration(Context context,GroupByListener dataValues) {
        dividerView.setColor(Color.parseColor(ZCTheme.getRecordListingDividerColor()));
        dividerView.setStyle(Paint.Style.STROKE);
        headerDividerView.setColor(Color.parseColor("#e9e9e9"));
        headerDividerView.setStyle(Paint.Style.STROKE);

        // Density 1.0 gives 0.6, which casts to 0 and is clamped to 1 below; density 3.0 gives
        // 1.8, which casts to 1; density 4.0 gives 2.4, which casts to 2.
        int light_grey_dividerheight = (int) (0.6 * context.getResources().getDisplayMetrics().density);
        if (light_grey_dividerheight < 1) {
            light_grey_dividerheight = 1;
        }
        dividerHeight = light_grey_dividerheight;
        groupByListener = dataValues;

    }
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // A bottom-only inset of dividerHeight leaves the gap that drawDivider paints into beneath
        // each child.
        rect.set(0, 0, 0, dividerHeight);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The last visible child has no next child to compare with, so it falls through to the
            // record divider.
            if (groupByListener!=null && groupByListener.isGrouped() && (i + 1) < childCount) {
                // Tags are compared with ==, so two children count as the same group only when
                // they hold the same tag object.
                if (parent.getChildAt(i).getTag() == parent.getChildAt(i + 1).getTag()) {

                    drawDivider(left, right, parent.getChildAt(i), c, dividerView);
                } else {
                    drawDivider(left, right, parent.getChildAt(i), c, headerDividerView);
                }
            } else {
                drawDivider(left, right, parent.getChildAt(i), c, dividerView);
            }
        }
    }

    private void drawDivider(int left, int right, View view, Canvas c, Paint paint_divider) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Starts below the child's bottom margin, inside the gap reserved by getItemOffsets.
        final int top = view.getBottom() + params.bottomMargin;
        final int bottom = top + dividerHeight;

        c.drawRect(left, top, right, bottom, paint_divider);
    }
}
