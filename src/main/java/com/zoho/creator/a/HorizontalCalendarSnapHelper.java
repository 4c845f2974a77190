/*
 * Makes a scrolling RecyclerView come to rest on block boundaries, where a block is the number of
 * cells that fully fit in the view, so a seven-cell-wide strip moves seven positions at a time.
 * initItemDimensionIfNeeded measures the laid-out children once to get the cell size and block
 * size. findTargetSnapPosition turns a fling into a whole number of blocks capped by the
 * constructor's maxFlingBlocks, while findSnapPosition rounds the first visible position to the
 * nearest block edge. The scroll listener reruns that rounding whenever scrolling goes idle after
 * movement, and calculateDistanceToFinalSnap supplies the pixel offset that lines the target's
 * leading edge up with the view's edge.
 */
package com.zoho.creator.a;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class HorizontalCalendarSnapHelper extends SnapHelper {
    /**
     * Largest cell extent in pixels along the scroll axis; 0 means not measured yet, and each
     * entry point retries measuring while it stays 0.
     */
    private int mItemDimension;

    /**
     * Count of cells fully inside the view when measured; every position this class picks is a
     * multiple of it, and it must be non-zero before the rounding helpers run, since they take a
     * remainder by it.
     */
    private int mBlockSize;

    private final int mMaxFlingBlocks;

    /**
     * mBlockSize times the fling block limit, i.e. the most positions one fling may move.
     */
    private int mMaxPositionsToMove;

    private OrientationHelper mOrientationHelper;

    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        // Set by any non-zero scroll delta, so reaching the idle state without movement starts no
        // snap.
        boolean mScrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                // Rounds to the nearest block edge and smooth-scrolls there, so drags that end
                // without a fling still settle on a block.
                snapToTargetView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
            }
        }
    };

    HorizontalCalendarSnapHelper(int maxFlingBlocks) {
        mMaxFlingBlocks = maxFlingBlocks;
    }

    private void snapToTargetView() {
        initItemDimensionIfNeeded();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // The smooth scroller comes from SnapHelper.createScroller; a null result abandons the
        // snap.
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller == null) {
            return;
        }

        int targetPosition = findSnapPosition(layoutManager);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return;
        }

        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null){
            mRecyclerView = null;
        } else if (recyclerView != mRecyclerView) {
            mRecyclerView = recyclerView;
            initItemDimensionIfNeeded();
        }
        super.attachToRecyclerView(recyclerView);
        if (mRecyclerView != null) {
            // Removes every scroll listener registered on the RecyclerView, not only this
            // helper's, before adding mScrollListener, so repeated attaches do not stack copies of
            // it.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return getScrollToAlignView(layoutManager, targetView);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        initItemDimensionIfNeeded();
        // The cast means this helper works only with a LinearLayoutManager or a subclass of it.
        int targetPosition = findSnapPosition((LinearLayoutManager) layoutManager);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return null;
        }

        View snapView = layoutManager.findViewByPosition(targetPosition);
        if (snapView != null) {
            return snapView;
        }

        // The snap position is not laid out yet, so this scrolls toward it and returns null to
        // tell SnapHelper there is nothing to align for now.
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller != null) {
            smoothScroller.setTargetPosition(targetPosition);
            layoutManager.startSmoothScroll(smoothScroller);
        }

        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        initItemDimensionIfNeeded();

        // SnapHelper.calculateScrollDistance estimates the fling's travel in pixels from the two
        // velocities.
        int[] distances = calculateScrollDistance(velocityX, velocityY);

        // Horizontal velocity wins; with both velocities zero, no target is chosen.
        if (velocityX != 0) {
            return getTargetPosition(distances[0]);
        } else if (velocityY != 0) {
            return getTargetPosition(distances[1]);
        } else {
            return RecyclerView.NO_POSITION;
        }
    }


    private int findSnapPosition(LinearLayoutManager layoutManager) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // Nearest multiple of mBlockSize to the first visible position, with ties going down: with
        // a block of 7, first visible 10 gives 7 (3 away vs 4), and 12 gives 14.
        return (firstVisibleItem - roundDownToBlockSize(firstVisibleItem) > roundUpToBlockSize(firstVisibleItem) - firstVisibleItem)
                ? roundUpToBlockSize(firstVisibleItem) : roundDownToBlockSize(firstVisibleItem);
    }

    private int[] getScrollToAlignView(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            if (layoutManager.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_RTL) {
                // In RTL the cell's end edge is aligned to the view's right edge, instead of its
                // start edge to the left.
                out[0] = getOrientationHelper(layoutManager).getDecoratedEnd(targetView) - mRecyclerView.getWidth();
            } else {
                out[0] = getOrientationHelper(layoutManager).getDecoratedStart(targetView);
            }
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = getOrientationHelper(layoutManager).getDecoratedStart(targetView);
        }

        return out;
    }

    private int getTargetPosition(int distanceInPixels) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        // Fling distance in cells, rounded up to whole blocks: 1000 px at 154 px per cell is 6
        // cells, which becomes 7 with a block of 7.
        int blocks = roundUpToBlockSize(Math.abs(distanceInPixels) / mItemDimension);
        // At least one block moves even for a short fling, and at most mMaxPositionsToMove; e.g.
        // 3000 px is 19 cells, rounded to 21, then capped to 14 when maxFlingBlocks is 2.
        if (blocks < mBlockSize) {
            blocks = mBlockSize;
        } else {
            blocks = Math.min(blocks, mMaxPositionsToMove);
        }

        boolean reverseItemDirection = distanceInPixels < 0;
        boolean reverseLayout = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL &&
                layoutManager.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_RTL;
        // A negative distance in LTR, or a positive one in RTL, makes the step negative.
        boolean isReverted = reverseItemDirection != reverseLayout;
        if (isReverted) {
            blocks *= -1;
        }

        // Forward steps are added to the start of the block holding the first visible item; e.g.
        // first visible 10 and a step of 7 give 7 + 7 = 14.
        if (isDirectionToBottom(layoutManager, reverseItemDirection)) {
            int firstItem = layoutManager.findFirstVisibleItemPosition();

            blocks += roundDownToBlockSize(firstItem);
            if (blocks >= layoutManager.getItemCount()) {
                // Clamped to the last whole block boundary within the item count.
                blocks = layoutManager.getItemCount() - (layoutManager.getItemCount() % mBlockSize);
            }
        } else {
            // Backward steps start from the block after the first visible item: first visible 10
            // gives 17, rounded down to 14, and a step of -7 lands on 7.
            int lastItem = layoutManager.findFirstVisibleItemPosition() + mBlockSize;

            blocks += roundDownToBlockSize(lastItem);
            // Never returns a position below 0.
            blocks = Math.max(0, blocks);
        }

        return blocks;
    }

    private void initItemDimensionIfNeeded() {
        // Measuring happens once, after children exist; a call made before layout returns early
        // and leaves the work to a later call.
        if (mItemDimension != 0 || mRecyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // The first child's leading edge becomes the offset subtracted from every child, so a
        // partly scrolled strip measures as if it began at the view's edge.
        View child = layoutManager.getChildAt(0);
        if (child == null) {
            return;
        }

        Rect bounds = new Rect();
        layoutManager.getDecoratedBoundsWithMargins(child, bounds);

        int offsetDimension;
        if (layoutManager.canScrollHorizontally()) {
            if (layoutManager.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_LTR) {
                offsetDimension = bounds.left;
            } else {
                offsetDimension = bounds.right - mRecyclerView.getWidth();
            }
        } else {
            offsetDimension = bounds.top;
        }

        mItemDimension = 0;

        int itemDimension;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            child = layoutManager.getChildAt(i);
            layoutManager.getDecoratedBoundsWithMargins(child, bounds);

            if (layoutManager.canScrollHorizontally()) {
                bounds.left -= offsetDimension;
                bounds.right -= offsetDimension;
                // Only cells whose far edge lies within the view count toward the block; e.g.
                // seven 154 px cells from offset 0 end at 1078 px inside a 1080 px view, giving a
                // block of 7 and a dimension of 154.
                if (bounds.right <= mRecyclerView.getWidth()) {
                    mBlockSize++;
                    itemDimension = bounds.right - bounds.left;
                    if (itemDimension > mItemDimension) {
                        mItemDimension = itemDimension;
                    }
                }
            } else if (layoutManager.canScrollVertically()) {
                bounds.top -= offsetDimension;
                bounds.bottom -= offsetDimension;
                if (bounds.bottom <= mRecyclerView.getHeight()) {
                    mBlockSize++;
                    itemDimension = bounds.bottom - bounds.top;
                    if (itemDimension > mItemDimension) {
                        mItemDimension = itemDimension;
                    }
                }
            }
        }

        // if we didn't get mBlockSize yet it means that one big view is shown on the whole screen
        // in this case we will fling one big view per fling
        if (mBlockSize == 0) {
            mBlockSize = 1;
            layoutManager.getDecoratedBoundsWithMargins(layoutManager.getChildAt(0), bounds);
            mItemDimension = layoutManager.canScrollHorizontally() ? bounds.width() : bounds.height();
        }

        mMaxPositionsToMove = mBlockSize * mMaxFlingBlocks;
    }

    private OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        // Built from the first layout manager passed in and then cached, so later calls reuse it
        // whatever layout manager they pass.
        if (mOrientationHelper == null) {
            if (layoutManager.canScrollHorizontally()) {
                mOrientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            } else if (layoutManager.canScrollVertically()) {
                mOrientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
            } else {
                throw new IllegalStateException("RecyclerView must be scrollable");
            }
        }

        return mOrientationHelper;
    }

    private int roundDownToBlockSize(int value) {
        // For non-negative values, 10 with a block of 7 gives 7, and exact multiples stay
        // unchanged.
        return value - (value % mBlockSize);
    }

    private int roundUpToBlockSize(int value) {
        // Adding mBlockSize - 1 before rounding down gives the next multiple unless the value
        // already is one: 8 gives 14, while 7 stays 7.
        return roundDownToBlockSize(value + mBlockSize - 1);
    }

    private boolean isDirectionToBottom(RecyclerView.LayoutManager layoutManager, boolean reverseItemDirection) {
        // True when movement goes toward higher positions: in vertical lists that is any positive
        // distance; horizontally it is a positive distance in LTR or a negative distance in RTL.
        if (layoutManager.canScrollVertically()) {
            return !reverseItemDirection;
        } else {
            return (layoutManager.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_RTL) == reverseItemDirection;
        }
    }
}
