// Stand-in for AndroidSlidingUpPanel's SlidingUpPanelLayout (the served 3.4.0 lacks members the
// app calls, so the whole class stands in): a layout of two children, the main content and a
// panel that slides up over it. The panel rests collapsed (only its bar, panelHeight high,
// shows), anchored (anchorPoint of the way up), below the anchor (at the height moveSlideUpLayout
// gives), expanded or hidden; a vertical drag on the panel moves it (DRAGGING) and lets it settle
// at the nearest of collapsed, anchored and expanded. While expanded, drags that its scrollable
// view can take are left to that view. The main content rises by the parallax offset times the
// slide offset. Listeners hear every slide and every change of state.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class SlidingUpPanelLayout extends ViewGroup implements SwipeMenuListView.TouchEventIntercepter {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING, BELOW_ANCHORED
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private int panelHeight;
    private float anchorPoint = 1f;
    private float slideOffset;
    private PanelState state = PanelState.COLLAPSED;
    private PanelState previousSlideState;
    private boolean touchEnabled = true;
    private View scrollableView;
    private SwipeMenuListView swipeMenuListView;
    private int parallaxOffset;
    private float downX, downY, downOffset;
    private boolean inPanel;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The panel height is fixed at 68 dp and no custom XML attributes are read. The library
        // reads its panel height, anchor point, parallax and other settings from the layout's
        // attributes and uses 68 dp only as the default.
        panelHeight = (int) (68 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // A null or DRAGGING state is silently ignored here, where the library throws
        // IllegalArgumentException.
        if (newState == null || newState == PanelState.DRAGGING || newState == state) {
            return;
        }
        // The panel jumps to its new offset on the next layout, whereas the library animates the
        // slide to it.
        switch (newState) {
            case COLLAPSED:
                slideTo(0);
                break;
            case ANCHORED:
                slideTo(anchorPoint);
                break;
            case EXPANDED:
                slideTo(1);
                break;
            case BELOW_ANCHORED:
                slideTo(Math.min(slideOffset, anchorPoint));
                break;
            default:
                requestLayout();
        }
        changeState(newState);
    }

    public PanelState getPreviousSlideState() {
        return previousSlideState;
    }

    public void setPreviousSlideState(PanelState previousSlideState) {
        this.previousSlideState = previousSlideState;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    /** How far up (0 to 1 of the way) the anchored panel rests. */
    public void setAnchorPoint(float anchorPoint) {
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
        }
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void setSwipeMenuListView(SwipeMenuListView listView) {
        swipeMenuListView = listView;
    }

    /** How far (pixels) the main content rises when the panel is fully up. */
    public void setParallaxOffset(int offset) {
        parallaxOffset = offset;
        requestLayout();
    }

    /** Slides the panel so that visibleHeight pixels of it show above the bottom of containerHeight. */
    public void moveSlideUpLayout(int containerHeight, int visibleHeight) {
        float range = containerHeight - panelHeight;
        float offset = range <= 0 ? 0 : Math.max(0, Math.min(1, (visibleHeight - panelHeight) / range));
        slideTo(offset);
        changeState(offset < anchorPoint ? PanelState.BELOW_ANCHORED : PanelState.ANCHORED);
    }

    /** A tap on the panel's bar: a collapsed panel opens to the anchor, any other closes. */
    public void dragViewListener() {
        if (!touchEnabled) {
            return;
        }
        if (state == PanelState.COLLAPSED) {
            setPanelState(anchorPoint < 1 ? PanelState.ANCHORED : PanelState.EXPANDED);
        } else {
            setPanelState(PanelState.COLLAPSED);
        }
    }

    @Override
    public boolean isTouchEventIntercepted(MotionEvent event) {
        return state == PanelState.DRAGGING;
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        if (previous != newState) {
            for (PanelSlideListener listener : new ArrayList<>(listeners)) {
                listener.onPanelStateChanged(panel(), previous, newState);
            }
        }
    }

    private void slideTo(float offset) {
        slideOffset = offset;
        requestLayout();
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelSlide(panel(), offset);
        }
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int range() {
        return getHeight() - getPaddingTop() - getPaddingBottom() - panelHeight;
    }

    private int panelTop() {
        int bottom = getHeight() - getPaddingBottom();
        return state == PanelState.HIDDEN ? bottom : bottom - panelHeight - (int) (slideOffset * range());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            int childHeight = i == 0 && state != PanelState.HIDDEN ? innerHeight - panelHeight : innerHeight;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
            // The main content only gets the parallax shift. The library also dims it with a fade
            // colour as the panel rises, and draws a shadow along the panel's top edge; the stub
            // draws neither.
            main.setTranslationY(-parallaxOffset * Math.max(0, slideOffset));
        }
        View panel = panel();
        if (panel != null) {
            int panelTop = panelTop();
            panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = slideOffset;
                inPanel = touchEnabled && state != PanelState.HIDDEN && panel() != null && ev.getY() >= panelTop();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (!inPanel || Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                if (state == PanelState.EXPANDED) {
                    View scrollable = scrollableView != null ? scrollableView : swipeMenuListView;
                    if (dy < 0 || (scrollable != null && scrollable.canScrollVertically(-1))) {
                        return false;
                    }
                }
                changeState(PanelState.DRAGGING);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                return inPanel;
            case MotionEvent.ACTION_MOVE:
                if (state != PanelState.DRAGGING && !onInterceptTouchEvent(ev)) {
                    return inPanel;
                }
                float range = Math.max(1, range());
                slideTo(Math.max(0, Math.min(1, downOffset - (ev.getY() - downY) / range)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PanelState.DRAGGING) {
                    settle();
                    return true;
                }
                return inPanel;
            default:
                return inPanel;
        }
    }

    /** Ends a drag at the nearest of collapsed, anchored and expanded. */
    private void settle() {
        // The library weighs the release velocity and direction when choosing where a drag ends.
        // This stub ignores the speed of the release and picks whichever stop is nearest the
        // current offset. For example, with the anchor at 0.5 a release at 0.3 settles anchored
        // and one at 0.2 collapses.
        float[] stops = {0, anchorPoint, 1};
        PanelState[] states = {PanelState.COLLAPSED, PanelState.ANCHORED, PanelState.EXPANDED};
        int best = 0;
        for (int i = 1; i < stops.length; i++) {
            if (Math.abs(slideOffset - stops[i]) < Math.abs(slideOffset - stops[best])) {
                best = i;
            }
        }
        slideTo(stops[best]);
        changeState(states[best]);
    }
}
