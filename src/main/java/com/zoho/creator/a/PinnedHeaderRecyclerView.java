/*
 * A RecyclerView that draws a copy of the current section's header over its top edge, triggers
 * load-more near the end, and enables a SwipeRefreshLayout only at the very top. Each scroll
 * callback works out which section is first visible, binds its header into a reused holder and
 * sets headerOffset. dispatchDraw then paints that holder after the children. Pinning needs a
 * PinnedHeaderRecyclerAdapter passed to setAdapter and a LinearLayoutManager, which onScrolled
 * casts to. The touch methods tie it to a two-way scrolling parent through isScrollingDetected and
 * canDispatchTouchEvent.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PinnedHeaderRecyclerView extends RecyclerView implements CustomHorizontalScrollView.TwoWayChildScrollController {

    /**
     * Typed alias of the adapter, null unless setAdapter received a PinnedHeaderRecyclerAdapter;
     * pinning and getPinnedHeaderHeight use it.
     */
    private PinnedHeaderRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeToRefreshView;
    private Context context;
    /**
     * Vertical shift of the pinned header: 0 normally, negative while the next section's header
     * pushes it up.
     */
    private float headerOffset;
    public interface PinnedHeaderAdapter {
        boolean isGroupByFlow();
    }
    private int translateXValue = 0;

    public interface onLoadMoreListener {
        void onLoadMore();
    }

    private boolean shouldPin = true;
    private int mWidthMode;
    /**
     * View type of the header in currentHeaderViewHolder; when the first visible section wants
     * another type, the holder is recreated.
     */
    private int mCurrentHeaderViewType = 1;
    private int currentSection = 0;
    private onLoadMoreListener loadMoreListener;
    private ViewHolder currentHeaderViewHolder;
    /**
     * While true, scrolling neither calls the load-more listener nor enables swipe refresh.
     */
    private boolean isLoadMoreHandled = false;
    private int currentPinnedHeaderHeight = 0;
    private boolean isScrollingDetected = false;
    private ViewGroup parentScrollView;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
        initialize(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if(layout instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) layout;
        }
    }

    public void setTranslateXValue(int translateXValue) {
        this.translateXValue = translateXValue;
    }

    public float getTranslateXValue() {
        return translateXValue;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if(getLayoutManager() != null && getAdapter() != null) {
            layoutManager = (LinearLayoutManager) getLayoutManager();
            if (loadMoreListener != null) {
                // Detect scroll to the end. (Load more)
                if (!isLoadMoreHandled() && ( getAdapter().getItemCount() - 2) <= layoutManager.findLastVisibleItemPosition()) {
                    loadMoreListener.onLoadMore();
                }
            }
            if(swipeToRefreshView != null) {
                // Swipe refresh is allowed only when position 0 is showing and its top has reached
                // the top padding.
                boolean swipeRefreshEnable = (!isLoadMoreHandled && layoutManager.findFirstVisibleItemPosition() == 0 && getChildAt(0).getTop() <= getPaddingTop());
                swipeToRefreshView.setEnabled(swipeRefreshEnable);
            }
            if (adapter != null && adapter.isGroupByFlow()) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if(adapter != null && adapter.getTotalCount() != 0 && shouldPin && firstVisibleItem >= getHeaderViewsCount()) {
                    // getHeaderViewsCount is always 0, so this subtraction leaves the position
                    // unchanged.
                    firstVisibleItem -= getHeaderViewsCount();
                    int currentHeader = adapter.getSectionIndexForPosition(firstVisibleItem);
                    final int newHeaderViewType = adapter.getSectionHeaderViewType(currentHeader);
                    // The existing holder is reused only when the header type is unchanged;
                    // passing null makes getSectionHeaderView create a new one.
                    currentHeaderViewHolder = getSectionHeaderView(currentHeader, mCurrentHeaderViewType == newHeaderViewType?currentHeaderViewHolder:null);
                    mCurrentHeaderViewType = newHeaderViewType;
                    headerOffset = 0;
                    // Finds the first header among the visible positions. If it has come up to the
                    // pinned header, with pinned height 60 and next header top 40 with height 60,
                    // the offset becomes 40 - 60 = -20, so the pinned copy slides up by 20.
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        boolean isHeader = adapter.isHeader(i);
                        if(isHeader) {
                            int sectionHeaderNextToCurrentSection = i;
                            View firstNextSectionHeaderView = layoutManager.findViewByPosition(sectionHeaderNextToCurrentSection);
                            if(currentHeaderViewHolder.itemView.getHeight() >= firstNextSectionHeaderView.getTop() && firstNextSectionHeaderView.getTop() > 0) {
                                headerOffset = firstNextSectionHeaderView.getTop()-firstNextSectionHeaderView.getHeight();
                            }
                            // With clipToPadding off and the first section's own header still
                            // showing below the top, the offset is minus the pinned height, which
                            // hides the copy entirely.
                            if(!getClipToPadding() && i == getHeaderViewsCount() && firstNextSectionHeaderView.getTop() > 0) {
                                headerOffset = -	currentHeaderViewHolder.itemView.getHeight();
                            }
                            break;
                        }
                    }
                    invalidate();
                } else {
                    // When pinning is off, the list has no positions, or no item is visible, the
                    // pinned header is dropped and nothing is drawn over the children.
                    currentHeaderViewHolder = null;
                    headerOffset = 0;
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        View firstVisibleItemView = getChildAt(i);
                        if (firstVisibleItemView != null) {
                            firstVisibleItemView.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }
    }

    public void setSwipeRefreshView(SwipeRefreshLayout swipeToRefreshView) {
        this.swipeToRefreshView = swipeToRefreshView;
    }

    private void initialize(Context context) {
        this.context = context;
        this.translateXValue = 0;
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        super.addOnScrollListener(listener);
    }

    public void setLoadMoreHandled(boolean isLoadMoreHandled) {
        this.isLoadMoreHandled = isLoadMoreHandled;
    }

    protected boolean isLoadMoreHandled() {
        return isLoadMoreHandled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A frozen layout means no interception, so touches pass on to the children.
        if (isLayoutFrozen()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The scroll-detected flag is cleared at the end of a gesture only when a two-way parent
        // is set.
        if(parentScrollView != null) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isScrollingDetected = false;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The width mode is kept so ensurePinnedHeaderLayout can measure the header with the same
        // mode as this view.
        mWidthMode = MeasureSpec.getMode(widthSpec);
    }

    private int getHeaderViewsCount() {
        return 0;
    }

    /**
     * Measures and lays out the header only when it requests layout: full width, with an exact
     * height when its layout params give a positive height, otherwise unspecified. The measured
     * height is what getPinnedHeaderHeight reports.
     */
    private void ensurePinnedHeaderLayout(View viewIn) {
        if (viewIn.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), mWidthMode);
            int heightSpec;
            int heightMode;
            ViewGroup.LayoutParams layoutParams = viewIn.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightMode = MeasureSpec.EXACTLY;
                heightSpec = layoutParams.height;
            } else {
                heightMode = MeasureSpec.UNSPECIFIED;
                heightSpec = 0;
            }
            int heightSpec2 = MeasureSpec.makeMeasureSpec(heightSpec, heightMode);
            viewIn.measure(widthSpec, heightSpec2);
            currentPinnedHeaderHeight = viewIn.getMeasuredHeight();
            viewIn.layout(0, 0, getMeasuredWidth(), currentPinnedHeaderHeight);
        }
    }

    /**
     * Binds on every call so the header shows current data, but re-measures only for a new section
     * or a new holder.
     */
    private ViewHolder getSectionHeaderView(int sectionIndex, ViewHolder recycleView) {
        boolean shouldLayout = sectionIndex != currentSection || recycleView == null;
        if (recycleView == null) {
            recycleView = adapter.getSectionHeaderViewHolder(sectionIndex, this);
        }
        adapter.onBindHeaderViewHolder(recycleView, sectionIndex);
        if (shouldLayout) {
            ensurePinnedHeaderLayout(recycleView.itemView);
            currentSection = sectionIndex;
        }
        return recycleView;
    }

    /**
     * Draws after the children so the header sits on top, shifted by headerOffset and clipped to
     * its own measured height.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adapter != null && shouldPin && currentHeaderViewHolder != null) {
            int saveCount = canvas.save();
            canvas.translate(0, headerOffset );
            canvas.clipRect(0, 0, getMeasuredWidth(), currentHeaderViewHolder.itemView.getMeasuredHeight());
            currentHeaderViewHolder.itemView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The typed reference is kept only for a PinnedHeaderRecyclerAdapter and cleared otherwise.
        if (adapter instanceof PinnedHeaderRecyclerAdapter) {
            setAdapter((PinnedHeaderRecyclerAdapter) adapter);
        } else {
            setAdapter((PinnedHeaderRecyclerAdapter) null);
        }
        super.setAdapter(adapter);
    }

    /**
     * Dropping the holder makes the next scroll build a header from the new adapter.
     */
    private void setAdapter(PinnedHeaderRecyclerAdapter adapter) {
        this.adapter = adapter;
        currentHeaderViewHolder = null;
    }

    public void setPinHeaders(boolean shouldPin) {
        this.shouldPin = shouldPin;
    }

    public void setLoadMoreListener(onLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Reads adapter directly, so a PinnedHeaderRecyclerAdapter must be set before this is called.
     */
    public int getPinnedHeaderHeight() {
        if(adapter.isGroupByFlow()) {
            return currentPinnedHeaderHeight;
        }
        return 0;
    }

    @Override
    public void setScrollingDetected(boolean isScrollingDetected) {
        this.isScrollingDetected = isScrollingDetected;
    }

    @Override
    public boolean isScrollingDetected() {
        return isScrollingDetected;
    }

    @Override
    public boolean canDispatchTouchEvent(float initialX, boolean canScrollHorizontally, float absVelocityX, boolean canScrollVertically) {
        // True unless the list can scroll vertically while it sits at the top with swipe refresh
        // available.
        return !canScrollVertically || !canEnableSwipeRefreshView();
    }

    private boolean canEnableSwipeRefreshView() {
        boolean canEnableSwipeRefresh = false;
        if (swipeToRefreshView != null && layoutManager != null) {
            if (!isLoadMoreHandled && layoutManager.findFirstVisibleItemPosition() == 0 && getChildAt(0).getTop() <= getPaddingTop()) {
                canEnableSwipeRefresh = true;
            }
        }
        return canEnableSwipeRefresh;
    }

    @Override
    public ViewGroup getView() {
        return  this;
    }

    public void setTwoWayScrollingParent(ViewGroup verticalScrollParent) {
        this.parentScrollView = verticalScrollParent;
    }
}
