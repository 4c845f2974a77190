/*
 * Drives drag-and-drop reordering in a RecyclerView through ItemTouchHelper and reports each move,
 * and the end of each touch, to an ItemTouchHelperAdapter. Drag and swipe never start on their own
 * from a long press or a touch, so the caller must start them through the helper. Grid layouts can
 * drag in four directions with no swipe; other layouts drag vertically and swipe toward start or
 * end. An optional RestrictBoundsListener, set through setRestrictBounds, keeps the dragged item
 * from being drawn past a top and a bottom limit.
 */
package com.zoho.creator.a;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Supplies the limits, which are used only while restrictBounds is true; a null listener turns
     * the check off.
     */
    private RestrictBoundsListener mRestrictBoundsListener;
    
    /**
     * If true, the vertical drag offset is dropped when the dragged item would leave the bounds
     * given by {@link ItemTouchHelperCallback#mRestrictBoundsListener}
     */
    private boolean restrictBounds = false;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter mAdapter) {
        this.mAdapter = mAdapter;

    }

    @Override
    public boolean isLongPressDragEnabled() {
        // we want to control when to drag
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // we want to control when to swipe
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Refuses moves between rows of different view types, so items reorder only among rows of
        // their own type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
         }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the row as it slides: with a width of 400 and dX of 100, alpha is 1 - 100/400
            // = 0.75.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            if(restrictBounds && mRestrictBoundsListener!=null) {
                // Works out where the dragged row would sit vertically. If its top reaches the
                // first item's top margin plus the padding, or its bottom passes the listener's
                // limit, dY becomes 0 and the row stays at its resting height. For example,
                // padding 16, margin 8, top 30 and dY -10 give a top of 20, which is at most 24,
                // so dY is 0.
                float top = viewHolder.itemView.getTop() + dY;
                float bottom = top + viewHolder.itemView.getHeight();

                if(top <= mRestrictBoundsListener.getFirstItemTopMargin() + recyclerView.getPaddingTop() || bottom > mRestrictBoundsListener.getBottomOffsetToRestrict(viewHolder)) {
                    dY = 0;
                }
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Tells the row it was picked up only when a drag or swipe starts, not when the state goes
        // back to idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Rows that implement ItemTouchHelperViewHolder decide for themselves whether another row
        // may be dropped on them.
        if (target instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) target;
            return itemViewHolder.canDropOver();
        }
        return super.canDropOver(recyclerView, current, target);
    }

    public void setRestrictBounds(boolean restrictBounds, RestrictBoundsListener restrictBoundsListener) {
        this.restrictBounds = restrictBounds;
        this.mRestrictBoundsListener = restrictBoundsListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity to undo the swipe fade, then tells the adapter the touch has
        // ended.
        viewHolder.itemView.setAlpha(1.0f);
        
        if(mAdapter != null) {
            mAdapter.onItemTouchFinished();
        }
    }

    /**
     * onItemMove receives the adapter positions of the dragged row and its target.
     */
    public interface ItemTouchHelperAdapter {
        boolean onItemMove(int fromPosition, int toPosition);
        void onItemTouchFinished();
    }

    public interface ItemTouchHelperViewHolder {
        void onItemSelected();
        boolean canDropOver();
    }

    public interface RestrictBoundsListener {
        int getBottomOffsetToRestrict(RecyclerView.ViewHolder viewHolder);
        int getFirstItemTopMargin();
    }
}
