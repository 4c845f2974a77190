/*
 * An Android ViewGroup that hosts a tree of virtual layout nodes and hands measuring, layout,
 * padding and orientation to one root virtual group. Real child views are attached directly to
 * this view so Android draws them, but their sizes and positions come from the virtual tree's
 * measure and layout passes. On Lollipop and later it can also clip its drawing to a rounded or
 * oval outline.
 */
package com.zoho.android.zmlpagebuilder.ui;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

public class ZMLElementViewGroup extends ViewGroup implements IZMLViewGroup {

    /**
     * Root of the virtual tree; every measure and layout call is delegated to it, and it reads the
     * params given to setLayoutParams.
     */
    private ZMLVirtualViewGroup virtualViewGroup;

    private int radius = 0;

    public ZMLElementViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        virtualViewGroup = new ZMLVirtualViewGroup();
    }

    public ZMLElementViewGroup(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Passes the view's own size with a zero origin because children are placed in this view's
        // coordinates, e.g. bounds 10,20,310,220 become 0,0,300,200.
        virtualViewGroup.layout(changed, 0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        virtualViewGroup.measure(widthMeasureSpec, heightMeasureSpec);
        // Width is raised to at least the suggested minimum, while height is taken from the
        // virtual group unchanged.
        setMeasuredDimension(Math.max(virtualViewGroup.getMeasuredWidth(), getSuggestedMinimumWidth()), virtualViewGroup.getMeasuredHeight());
    }

    public void setMeasureWithLargestChild(boolean foo) {
        virtualViewGroup.setMeasureWithLargestChild(foo);
    }

    /**
     * The child is recorded in the virtual tree for sizing and placement, and its real views are
     * added to this ViewGroup so they are drawn. For a nested group, only the views it holds at
     * this call are attached, and its parent link is moved from the root virtual group to this
     * view.
     */
    public void addView(IView child) {
        virtualViewGroup.addView(child);
        if (child instanceof ZMLVirtualViewGroup) {
            ZMLVirtualViewGroup vg = (ZMLVirtualViewGroup) child;
            vg.setParent(this);
            addViewFromMockViewGroup(vg);
        } else if (child instanceof View) {
            super.addView((View) child);
        }
    }

    private void addViewFromMockViewGroup(ZMLVirtualViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            IView child = vg.getChildAt(i);
            if (child instanceof ZMLVirtualViewGroup) {
                addViewFromMockViewGroup((ZMLVirtualViewGroup) child);
            } else if (child instanceof View) {
                super.addView((View) child);
            }
        }
    }

    @Override
    public ZMLVirtualViewGroup.VirtualViewGroupParams getDefaultLayoutParams() {
        return virtualViewGroup.getDefaultLayoutParams();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return getDefaultLayoutParams();
    }

    /**
     * The virtual group reads size and gravity from these params, so they should be set before the
     * first measure or layout with children.
     */
    public void setLayoutParams(ZMLVirtualViewGroup.VirtualViewGroupParams params) {
        virtualViewGroup.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    public void setOrientation(int orientation) {
        virtualViewGroup.setOrientation(orientation);
    }

    public int getOrientation() {
        return virtualViewGroup.getOrientation();
    }

    /**
     * Padding is stored only in the virtual group, which subtracts it during measure and layout;
     * this View's own padding fields are left unchanged here.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        virtualViewGroup.setPadding(left, top, right, bottom);
    }

    /**
     * Zero removes the outline provider, a positive radius clips to a rounded outline, and a
     * negative radius turns clipping off with plain bounds; below Lollipop the value is only
     * stored.
     */
    public void setRadius(final int radius) {
        this.radius = radius;
        if (radius == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (radius > 0) {
                    setClipToOutline(true);
                    setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // A square whose radius is half its side becomes an oval, so a 100
                                // by 100 view with radius 50 is drawn as a circle.
                                if (radius == getWidth() / 2 && getWidth() == getHeight()) {
                                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                                } else if (radius > 0) {
                                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                                } else {
                                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                                }
                            }
                        }
                    });
                } else {
                    setClipToOutline(false);
                    setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }
            }
        }
    }

    public ZMLVirtualViewGroup getVirtualViewGroup() {
        return virtualViewGroup;
    }
}
