// Stand-in for SwipeMenuListView's SwipeMenuView (the library is not served here): a row of the
// menu's items, each a clickable title (and icon) of its width, with its divider before it. A
// click goes to the item click listener and, for a row of a report list, to the list's menu
// listeners through the row's SwipeMenuLayout.
package com.baoyz.swipemenulistview;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuView extends LinearLayout {

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu menu;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private SwipeMenuLayout layout;
    private int position;

    /**
     * This stub's constructor takes only the menu, while the library's also takes the
     * SwipeMenuListView that the row belongs to.
     */
    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, final int index) {
        if (item.getDividerWidth() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(item.getDividerColor());
            addView(divider, new LayoutParams(item.getDividerWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        title.setTextColor(item.getTitleColor());
        title.setGravity(item.getGravity() | item.getTextGravity());
        if (item.getTextStyle() != null) {
            title.setTypeface(Typeface.defaultFromStyle(item.getTextStyle().getTypefaceStyle()));
        }
        if (item.getIcon() != null) {
            title.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        }
        if (item.getBackground() != null) {
            title.setBackground(item.getBackground());
        }
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the library, which passes a click to the item listener only while the
                // row's layout is open, this stub passes every click on.
                if (onSwipeItemClickListener != null) {
                    onSwipeItemClickListener.onItemClick(SwipeMenuView.this, menu, index);
                }
                if (layout != null) {
                    layout.onMenuItemClick(SwipeMenuView.this, index);
                }
            }
        });
        addView(title, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SwipeMenu getSwipeMenu() {
        return menu;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        onSwipeItemClickListener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The width the items take, in pixels. */
    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth() + item.getDividerWidth();
        }
        return width;
    }

    void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }
}
