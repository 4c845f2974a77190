/*
 * A GridView that makes its protected layoutChildren callable from outside through
 * reLayoutChildren.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Lays out the children directly and synchronously on the caller's thread, which for an
     * Android view has to be the UI thread.
     */
    public void reLayoutChildren() {
        layoutChildren();
    }
}
