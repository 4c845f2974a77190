// Stand-in for SlideHolder (the library is not served here): a frame whose first child is a side
// menu and whose last child is the content; toggle opens or closes the menu, which shows beside
// the content moved aside.
package com.agimind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlideHolder extends FrameLayout {

    private boolean opened;

    public SlideHolder(Context context) {
        super(context);
    }

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void toggle() {
        opened = !opened;
        if (getChildCount() < 2) {
            return;
        }
        View menu = getChildAt(0);
        View content = getChildAt(getChildCount() - 1);
        menu.setVisibility(opened ? VISIBLE : INVISIBLE);
        content.setTranslationX(opened ? menu.getWidth() : 0);
    }
}
