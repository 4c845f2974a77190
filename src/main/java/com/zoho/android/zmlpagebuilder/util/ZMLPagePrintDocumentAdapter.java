/*
 * Outlines page rows when a page is printed, through two overridden BasePrintDocumentAdapter
 * hooks: getRowsList collects the rows and onPostDrawOfRow draws over each one with a faint 1 dp
 * stroke. Rows are view groups tagged "row" under R.id.layout_tag. Columns are a row's descendants
 * carrying the column tag type. isCardView chooses between a separate box per column and a
 * table-style frame around the whole row.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.android.zmlpagebuilder.R;

import java.util.List;

public class ZMLPagePrintDocumentAdapter extends BasePrintDocumentAdapter {

    private Paint bgPaint = new Paint();
    private boolean isCardView = true;
    private int strokeWidth = ZMLUtil.dp2px(1);

    /**
     * Sets up the shared stroke paint: anti-aliased, faint low-alpha black, 1 dp wide.
     */
    public ZMLPagePrintDocumentAdapter(Context context, ViewGroup viewToDraw, boolean isCardView) {
        super(context, viewToDraw);
        this.isCardView = isCardView;
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#10000000"));
        bgPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = ZMLUtil.dp2px(1);
        bgPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * In card mode, each column's bounds are stroked inset by 2 dp on every side, so neighbouring
     * boxes keep a gap. Otherwise the row's left, right and top edges are drawn from the canvas
     * origin. A divider also goes at the right edge of each column except the last, and the row's
     * own right edge closes the frame.
     */
    @Override
    protected void onPostDrawOfRow(View rowView, int rowIndex, Canvas canvas) {
        if (!(rowView instanceof ViewGroup)) {
            return;
        }
        List<View> columnViews = ZMLUtil.getViewsByTag((ViewGroup) rowView, R.id.layout_tag, PageBuilderTags.getTagType(PageBuilderTags.COLUMN_TAG));
        if (isCardView) {
            int dp2px = ZMLUtil.dp2px(2);
            for (int i = 0; i < columnViews.size(); i++) {
                View columnView = columnViews.get(i);
                int columnHeight = columnView.getMeasuredHeight();
                int columnWidth = columnView.getMeasuredWidth();

                canvas.drawRect(columnView.getLeft() + dp2px,
                        columnView.getTop() + dp2px,
                        columnView.getRight() - dp2px,
                        columnView.getBottom() - dp2px,
                        bgPaint);
            }
        } else {
            int columnHeight = rowView.getMeasuredHeight();
            int columnWidth = rowView.getMeasuredWidth();
            canvas.drawLine(0, 0, 0, columnHeight, bgPaint);
            canvas.drawLine(columnWidth, 0, columnWidth, columnHeight, bgPaint);
            canvas.drawLine(0, 0, columnWidth, 0, bgPaint);
            for (int j = 0; j < columnViews.size() - 1; j++) {
                View columnView = columnViews.get(j);
                canvas.drawLine(columnView.getRight(), 0, columnView.getRight(), columnHeight, bgPaint);

            }
        }
    }

    /**
     * Adds ziaVGroup itself when it is tagged "row", then recurses into child groups. Rows
     * therefore come parent-first in layout order, nested rows included. Returns false only for a
     * null group.
     */
    @Override
    protected boolean getRowsList(ViewGroup ziaVGroup, List<View> rowsList) {

        if (ziaVGroup == null) {
            return false;
        }

        if (ziaVGroup.getTag(R.id.layout_tag) != null && ziaVGroup.getTag(R.id.layout_tag).equals("row")) {
            rowsList.add(ziaVGroup);
        }

        View child = null;

        for (int i = 0; i < ziaVGroup.getChildCount(); i++) {
            child = ziaVGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                getRowsList((ViewGroup) child, rowsList);
            }
        }

        return true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }


}
