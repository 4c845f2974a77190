// Stand-in for DynamicGrid's DynamicGridView (the library is not served here): a GridView that
// keeps the listener told of drags that reorder its items. The app starts no drag (its long press
// pins a shortcut), so the listener is only kept.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener onDragListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        onDragListener = listener;
    }
}
