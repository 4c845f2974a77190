/*
 * Item decoration that pads each item by space on the left, right and bottom, and adds top space
 * only to the first row of a numOfCols-column grid.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemSpacing extends RecyclerView.ItemDecoration {

    private int space, numOfCols;

    public RecyclerViewItemSpacing(int space, int numofCols) {
        this.space = space;
        this.numOfCols = numofCols;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // Positions below numOfCols form the first row; with 2 columns and space 8, items 0
            // and 1 get top 8, item 2 gets 0, keeping row gaps at one space.
            if (parent.getChildLayoutPosition(view) < numOfCols) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
}
