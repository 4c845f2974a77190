package com.github.clans.fab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the floating action menu of the com.github.clans:fab library. The page renderer
 * calls members (setMenuBgColor, setButtonSpacing, setLabelSpacing, setMenuBtnToggleClickListner)
 * that the served 1.6.4 release does not have. A column of the added menu buttons above a main
 * button; the menu buttons show only while the menu is open, and a tap on the main button opens
 * or closes it when toggling is enabled. Labels are not drawn (each button's label text is its
 * content description), so the label spacing is only kept.
 */
public class FloatingActionMenu extends LinearLayout {

    private final FloatingActionButton menuButton;
    private int buttonSpacing = 0;
    private int labelSpacing = 0;
    private boolean isOpened = false;

    public FloatingActionMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        menuButton = new FloatingActionButton(context);
        addView(menuButton);
    }

    /**
     * The second argument is accepted for the callers and changes nothing here.
     */
    public void setMenuBgColor(int color, boolean unused) {
        menuButton.setDefaultBgColor(color, unused);
    }

    public void setButtonSpacing(int spacing) {
        buttonSpacing = spacing;
    }

    public void setLabelSpacing(int spacing) {
        labelSpacing = spacing;
    }

    public void setMenuBtnToggleClickListner(boolean enabled) {
        menuButton.setOnClickListener(enabled ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpened) {
                    close(true);
                } else {
                    setMenuButtonsVisibility(true);
                }
            }
        } : null);
    }

    /**
     * Menu buttons go above the main button, in the order they are added.
     */
    public void addMenuButton(FloatingActionButton button) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = buttonSpacing;
        button.setVisibility(isOpened ? VISIBLE : GONE);
        addView(button, indexOfChild(menuButton), params);
    }

    /**
     * The animation argument is accepted for the callers; the buttons hide at once.
     */
    public void close(boolean animate) {
        setMenuButtonsVisibility(false);
    }

    private void setMenuButtonsVisibility(boolean visible) {
        isOpened = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
