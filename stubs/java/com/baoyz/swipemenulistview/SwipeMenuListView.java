// Stand-in for SwipeMenuListView (the library is not served here): a ListView whose rows can be
// swiped sideways to show their menus. Given an adapter for a report, it wraps it in the
// SwipeMenuAdapter (or, for sectioned rows, the app's SwipeMenuGroupAdapter) that builds each
// row's menus; lists whose adapters build their own rows ("without a report view") keep their
// adapter. A horizontal drag on a row slides it; a tap elsewhere closes the open menu (and the
// tap then counts as closing, isMenuClosed); a menu item click reaches the left or right menu
// listener, and the menu closes unless the listener returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zoho.creator.a.SwipeMenuGroupAdapter;
import com.zoho.creator.a.ZCFragment;
import com.zoho.creator.a.ZCViewInterface;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCReport;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnRightMenuItemClickListener {
        boolean onRightMenuItemClick(int position, SwipeMenu menu, int index, View view);
    }

    public interface OnLeftMenuItemClickListener {
        boolean onLeftMenuItemClick(int position, SwipeMenu menu, int index, View view);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /** A view around the list that may take a touch over (a sliding panel, a drag board). */
    public interface TouchEventIntercepter {
        /** True when the touch is the intercepter's, so the list starts no row swipe with it. */
        boolean isTouchEventIntercepted(MotionEvent event);
    }

    /** True when the last touch closed an open menu instead of acting on a row. */
    public boolean isMenuClosed;

    private OnRightMenuItemClickListener onRightMenuItemClickListener;
    private OnLeftMenuItemClickListener onLeftMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private TouchEventIntercepter touchEventIntercepter;
    private ZCViewInterface zcViewInterface;
    private ZCReport zcView;
    private ZCKanbanColumn zcKanbanColumn;
    private boolean withoutZCView;
    private boolean swipeEnabled = true;
    private boolean runAnimationForMultiselect;
    private boolean scrollDetected;
    private boolean canSwipeRefreshLayoutEnable;
    private boolean individualViewFlow;
    private Snackbar snackbar;
    private SwipeRefreshLayout swipeRefreshLayout;

    private final int touchSlop;
    private float downX, downY;
    private SwipeMenuLayout touchLayout;
    private SwipeMenuLayout openLayout;
    private boolean swiping;
    private boolean closingTouch;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeOpenMenu(false);
        ZCReport report = zcView != null ? zcView : zcViewInterface != null ? zcViewInterface.getZCView() : null;
        if (adapter == null || withoutZCView || report == null) {
            super.setAdapter(adapter);
            return;
        }
        Fragment fragment = zcViewInterface != null ? zcViewInterface.getFragment() : null;
        ZCFragment zcFragment = fragment instanceof ZCFragment ? (ZCFragment) fragment : null;
        if (adapter instanceof SectionedBaseAdapter) {
            super.setAdapter(new SwipeMenuGroupAdapter(getContext(), zcFragment, adapter, report, zcViewInterface));
        } else {
            super.setAdapter(new SwipeMenuAdapter(getContext(), zcFragment, adapter, report, zcViewInterface));
        }
    }

    public void setOnRightMenuItemClickListener(OnRightMenuItemClickListener listener) {
        onRightMenuItemClickListener = listener;
    }

    public OnRightMenuItemClickListener getOnRightMenuItemClickListener() {
        return onRightMenuItemClickListener;
    }

    public void setOnLeftMenuItemClickListener(OnLeftMenuItemClickListener listener) {
        onLeftMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    public void setTouchEventIntercepter(TouchEventIntercepter intercepter) {
        touchEventIntercepter = intercepter;
    }

    public void setZCViewInterface(ZCViewInterface zcViewInterface) {
        this.zcViewInterface = zcViewInterface;
    }

    public void setZCView(ZCReport zcView) {
        this.zcView = zcView;
    }

    public void setZCKanbanColumn(ZCKanbanColumn zcKanbanColumn) {
        this.zcKanbanColumn = zcKanbanColumn;
    }

    public ZCKanbanColumn getZCKanbanColumn() {
        return zcKanbanColumn;
    }

    /** For lists whose adapters build their own swipe rows: the adapter is set as it is. */
    public void setSwipeMenuListViewWithoutZCView(boolean withoutZCView) {
        this.withoutZCView = withoutZCView;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isRunAnimationForMultiselect() {
        return runAnimationForMultiselect;
    }

    public void setRunAnimationForMultiselect(boolean run) {
        runAnimationForMultiselect = run;
    }

    /** A scroll is under way: the touch that made it starts no row swipe. */
    public void setScrollDetected(boolean detected) {
        scrollDetected = detected;
    }

    public void setSnackBar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public Snackbar getsnackbar() {
        return snackbar;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        swipeRefreshLayout = layout;
    }

    /** What the pull-to-refresh layout may be while no row is being swiped. */
    public void setCanSwipeRefreshLayoutEnable(boolean enable) {
        canSwipeRefreshLayoutEnable = enable;
    }

    /** Pull to refresh is allowed while no row is swiped or open. */
    public boolean isAllowPullToRefresh() {
        return !swiping && openLayout == null;
    }

    /** The list is a report shown inside another screen. */
    public void setIndividualViewFlow(boolean individualViewFlow) {
        this.individualViewFlow = individualViewFlow;
    }

    public boolean isIndividualViewFlow() {
        return individualViewFlow;
    }

    public void smoothCloseMenu(int position) {
        closeMenuAt(position, true);
    }

    /** Closes whichever row menu is open. */
    public void smoothCloseLastMenu() {
        closeOpenMenu(true);
    }

    /** Closes the menu of the row at position at once, with no animation. */
    public void vanishMenu(int position) {
        closeMenuAt(position, false);
    }

    private void closeMenuAt(int position, boolean smooth) {
        if (openLayout != null && (openLayout.getPosition() == position || position < 0)) {
            closeOpenMenu(smooth);
        }
    }

    private void closeOpenMenu(boolean smooth) {
        if (openLayout != null) {
            openLayout.closeMenu(smooth);
            openLayout = null;
        }
    }

    /** Called by a row's layout when one of its menu items is clicked. */
    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenuView view, boolean leftMenu, int index) {
        boolean keepOpen = false;
        if (leftMenu && onLeftMenuItemClickListener != null) {
            keepOpen = onLeftMenuItemClickListener.onLeftMenuItemClick(view.getPosition(), view.getSwipeMenu(), index, view);
        } else if (!leftMenu && onRightMenuItemClickListener != null) {
            keepOpen = onRightMenuItemClickListener.onRightMenuItemClick(view.getPosition(), view.getSwipeMenu(), index, view);
        }
        if (!keepOpen && layout == openLayout) {
            closeOpenMenu(true);
        }
    }

    /** The swipe layout of the row under (x, y): the row itself or a view inside it. */
    private SwipeMenuLayout layoutAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        return findLayout(getChildAt(position - getFirstVisiblePosition()));
    }

    private static SwipeMenuLayout findLayout(View view) {
        if (view instanceof SwipeMenuLayout) {
            return (SwipeMenuLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeMenuLayout found = findLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            closingTouch = false;
            isMenuClosed = false;
            touchLayout = layoutAt(downX, downY);
            if (openLayout != null) {
                boolean onMenu = openLayout == touchLayout && openLayout.isOnOpenMenu(downX - leftOf(openLayout));
                if (!onMenu) {
                    closeOpenMenu(true);
                    isMenuClosed = true;
                    closingTouch = true;
                    return true;
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** The left edge of a row's layout in the list's coordinates. */
    private int leftOf(View layout) {
        int left = 0;
        View view = layout;
        while (view != null && view != this) {
            left += view.getLeft();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return left;
    }

    private boolean startSwipe(MotionEvent ev) {
        if (swiping || closingTouch || !swipeEnabled || scrollDetected || touchLayout == null) {
            return swiping;
        }
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy) && touchLayout.hasMenuFor(dx)
                && (touchEventIntercepter == null || !touchEventIntercepter.isTouchEventIntercepted(ev))) {
            swiping = true;
            if (openLayout != null && openLayout != touchLayout) {
                closeOpenMenu(true);
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(false);
            }
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeStart(touchLayout.getPosition());
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closingTouch) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                touchLayout.swipe(ev.getX() - downX);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                openLayout = touchLayout.settle() ? touchLayout : null;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(canSwipeRefreshLayoutEnable);
                }
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeEnd(touchLayout.getPosition());
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
