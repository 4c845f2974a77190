// Stand-in for SwipeMenuListView's SwipeMenuLayout (the library is not served here): a card that
// holds a row's content over its two menus. Sliding the content left shows the right menu,
// sliding it right shows the left menu; the list drives it through swipe, settle, open and close.
// A click on a menu item of a report row goes to the list's menu listeners; a row "without a
// report view" leaves its clicks to its own adapter.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.zoho.creator.a.ZCFragment;
import com.zoho.creator.framework.model.components.report.ZCReport;

public class SwipeMenuLayout extends CardView {

    private final View contentView;
    private final SwipeMenuListView listView;
    private final ZCFragment zcFragment;
    private final ZCReport zcReport;
    private final boolean isPadding;
    private SwipeMenuView menuViewRight;
    private SwipeMenuView menuViewLeft;
    private int position;
    private boolean withoutZCView;

    public SwipeMenuLayout(ZCFragment zcFragment, View contentView, SwipeMenuView menuViewRight, SwipeMenuView menuViewLeft,
                           SwipeMenuListView listView, int position, Context context, boolean isPadding, ZCReport zcReport) {
        super(context);
        this.zcFragment = zcFragment;
        this.contentView = contentView;
        this.listView = listView;
        this.isPadding = isPadding;
        this.zcReport = zcReport;
        setCardElevation(0);
        setRadius(0);
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMenuView(menuViewRight, menuViewLeft, position);
    }

    /** Puts new menus behind the content (closing the row) for the record at position. */
    public void setMenuView(SwipeMenuView menuViewRight, SwipeMenuView menuViewLeft, int position) {
        if (this.menuViewRight != null) {
            removeView(this.menuViewRight);
        }
        if (this.menuViewLeft != null) {
            removeView(this.menuViewLeft);
        }
        this.menuViewRight = menuViewRight;
        this.menuViewLeft = menuViewLeft;
        addView(menuViewRight, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        addView(menuViewLeft, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        menuViewRight.setLayout(this);
        menuViewLeft.setLayout(this);
        closeMenu(false);
        setPosition(position);
    }

    public SwipeMenuView getMenuViewRight() {
        return menuViewRight;
    }

    public SwipeMenuView getMenuViewLeft() {
        return menuViewLeft;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        if (position != this.position && isOpen()) {
            closeMenu(false);
        }
        this.position = position;
        menuViewRight.setPosition(position);
        menuViewLeft.setPosition(position);
    }

    public void setSwipeMenuLayoutWithoutZCView(boolean withoutZCView) {
        this.withoutZCView = withoutZCView;
    }

    public ZCFragment getZCFragment() {
        return zcFragment;
    }

    public ZCReport getZCReport() {
        return zcReport;
    }

    public boolean isPadding() {
        return isPadding;
    }

    public boolean isOpen() {
        return contentView.getTranslationX() != 0;
    }

    /** Whether a slide by dx (negative: to the left) has a menu to show. */
    boolean hasMenuFor(float dx) {
        return dx < 0 ? menuViewRight.getMenuWidth() > 0 : menuViewLeft.getMenuWidth() > 0;
    }

    /** Whether the point (in this layout's coordinates) lies on the menu that is showing. */
    boolean isOnOpenMenu(float x) {
        float offset = contentView.getTranslationX();
        return offset < 0 ? x >= getWidth() + offset : offset > 0 && x <= offset;
    }

    /** Slides the content by dx from closed, held within the width of the menu on that side. */
    void swipe(float dx) {
        float max = menuViewLeft.getMenuWidth(), min = -menuViewRight.getMenuWidth();
        setOffset(Math.max(min, Math.min(max, dx)));
    }

    /** After a swipe: opens the menu when more than half of it shows, else closes. */
    boolean settle() {
        float offset = contentView.getTranslationX();
        int width = offset < 0 ? menuViewRight.getMenuWidth() : menuViewLeft.getMenuWidth();
        if (width > 0 && Math.abs(offset) > width / 2f) {
            contentView.animate().translationX(offset < 0 ? -width : width).setDuration(150).start();
            return true;
        }
        closeMenu(true);
        return false;
    }

    /** Opens the right menu (or, when it has no items, the left one). */
    public void openMenu() {
        int right = menuViewRight.getMenuWidth();
        setOffset(right > 0 ? -right : menuViewLeft.getMenuWidth());
    }

    public void closeMenu(boolean smooth) {
        contentView.animate().cancel();
        if (smooth) {
            contentView.animate().translationX(0).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setOffset(0);
                }
            }).start();
        } else {
            setOffset(0);
        }
    }

    /** Shows a part of the right menu for a moment, as a hint that the row can be swiped. */
    public void peekMenu() {
        int peek = Math.min(menuViewRight.getMenuWidth(), (int) (60 * getResources().getDisplayMetrics().density));
        setOffset(-peek);
        contentView.animate().translationX(0).setStartDelay(400).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                setOffset(0);
            }
        }).start();
    }

    private void setOffset(float offset) {
        contentView.setTranslationX(offset);
        menuViewRight.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        menuViewLeft.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    void onMenuItemClick(SwipeMenuView view, int index) {
        if (!withoutZCView && listView != null) {
            listView.onMenuItemClick(this, view, view == menuViewLeft, index);
        }
    }
}
