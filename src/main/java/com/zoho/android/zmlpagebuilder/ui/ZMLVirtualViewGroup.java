/*
 * A layout node that is not an Android View: it holds real views and nested virtual groups and
 * sizes and places them in a row or a column, with percentage weights, margins, padding and
 * gravity. The host view calls measure first, which measures each child and records the children's
 * block size in mChildrenWH. It then calls layout, which reads those values to position every
 * visible child in the host's coordinates. Nested groups are measured and laid out recursively,
 * and addView refuses a nested group that already has a parent.
 */
package com.zoho.android.zmlpagebuilder.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class ZMLVirtualViewGroup implements IZMLViewGroup {
    private List<IView> children = new ArrayList<IView>(0);
    /**
     * Set by the host. Layout takes gravity from these params rather than from each child's, and
     * both passes dereference them once there are children.
     */
    private VirtualViewGroupParams mParams;
    private int mMeasuredHeight = 0;
    private int mMeasuredWidth = 0;
    private IZMLViewGroup mParent;
    /**
     * Index 0 holds the width and index 1 the height of the children's block as computed by
     * measure; layout uses them to offset the whole block before placing children.
     */
    private int[] mChildrenWH = new int[2];
    private Rect padding = new Rect(0, 0,0,0);
    private String id = null;
    // 101 lays children out side by side, 100 stacks them
    private int orientation = 101;
    private boolean measureWithLargestChild = false;
    /**
     * Width already taken by other content, subtracted from the exact width before weighted
     * children take their percentage.
     */
    private int usedWidthInWeightedLayout = 0;
    private int measureCount = 0;

    public ZMLVirtualViewGroup(){
    }

    /**
     * Only nested virtual groups get a parent link here; real views are parented by the host
     * ViewGroup. Adding a group that already has a parent throws a RuntimeException, so one group
     * cannot sit in two trees.
     */
    public void addView(IView child){
        if(child instanceof  ZMLVirtualViewGroup){
            ZMLVirtualViewGroup vg = (ZMLVirtualViewGroup)child;
            if(vg.getParent() != null){
                throw new RuntimeException("ZMLVirtualViewGroup have parent ...");
            }
            vg.setParent(this);
        }
        children.add(child);
    }

    public VirtualViewGroupParams getDefaultLayoutParams(){
        return new VirtualViewGroupParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLayoutParams(VirtualViewGroupParams params){
        mParams = params;
    }

    public VirtualViewGroupParams getLayoutParams(){
        return mParams;
    }

    public void layout(boolean changed, int l, int t, int r, int b){
        // The box is shrunk by padding first, so every child is clamped inside the padded area.
        l = l + padding.left;
        t = t + padding.top;
        r = r - padding.right;
        b = b - padding.bottom;
        int mLeft = l;
        int mTop = t;
        // The block offset is chosen once. A column is shifted by vGravity using the measured
        // content height, e.g. t=0, b=200 and a centered content height of 80 give mTop 60. A row
        // is centered horizontally whenever it fits, whatever the hGravity, e.g. l=0, r=300 and
        // content 200 give mLeft 50.
        if(orientation != 101){
            if(mParams.vGravity == 113){
                mTop = (t + b) / 2 - mChildrenWH[1] / 2;
            }else if(mParams.vGravity == 115){
                mTop = b - mChildrenWH[1];
            }
        }else{
            if(r - l >= mChildrenWH[0]){
                mLeft = (l + r) / 2 - mChildrenWH[0] / 2;
            }
        }
        "PAPAPA".equalsIgnoreCase(id);
        for(int i = 0 ; i < children.size(); i++){
            int width = 0 , height = 0;
            VirtualViewGroupParams params = null;
            boolean isViewGroup;
            IView child = children.get(i);
            if(child instanceof ZMLVirtualViewGroup){
                isViewGroup = true;
                ZMLVirtualViewGroup vg = (ZMLVirtualViewGroup)child;
                params = vg.getLayoutParams();
                width = vg.getMeasuredWidth();
                height = vg.getMeasuredHeight();
            }else if(child instanceof View){
                isViewGroup = false;
                View v = (View)child;
                // Gone views take no space; measure skips them the same way, so both passes agree.
                if(v.getVisibility() == View.GONE){
                    continue;
                }
                params = (ZMLVirtualViewGroup.VirtualViewGroupParams) v.getLayoutParams();
                width = v.getMeasuredWidth();
                height = v.getMeasuredHeight();
            }else{
                continue;
            }
            // One-shot shrink: the flag is cleared and the new size is written back into params,
            // so later measures use it. The child is scaled down, keeping its aspect ratio, to fit
            // this group's measured size minus padding and margins. For example, 400x200 with room
            // 200x300 becomes 200x100. If the height still exceeds the room, a second scale is
            // applied.
            if(params.scaleIfWidthHeightExceeds){
                params.scaleIfWidthHeightExceeds = false;
                int maxWidth = getMeasuredWidth() - padding.right - padding.left - params.leftMargin - params.rightMargin;
                int maxHeight = getMeasuredHeight() - padding.top - padding.bottom - params.topMargin - params.bottomMargin;
                boolean zoomOut = false;
                int bakWidth = width;
                int bakHeight = height;
                if(bakWidth > 0 && bakWidth > maxWidth){
                    bakHeight = ((int)( bakHeight * ((float)maxWidth / (float)bakWidth)));
                    bakWidth = maxWidth;
                    zoomOut = true;
                }
                if(bakHeight > 0 && bakHeight > maxHeight){
                    bakWidth = ((int)( bakWidth * ((float)maxHeight / (float)bakHeight)));
                    bakHeight = maxHeight;
                    zoomOut = true;
                }
                if(zoomOut){
                    params.height = bakHeight;
                    params.width = bakWidth;
                }
                width = bakWidth;
                height = bakHeight;
            }
            if(orientation == 101){
                int newMleft = mLeft + params.leftMargin;
                int newMTop;
                // In a row each child's top follows this group's vGravity; the centered case is
                // shifted by the difference between the top and bottom margins.
                if(mParams.vGravity == 113){
                    newMTop = (t + b) / 2 - height / 2 + params.topMargin - params.bottomMargin;
                }else if(mParams.vGravity == 115){
                    newMTop = b - height - params.bottomMargin;
                }else{
                    newMTop = t + params.topMargin;
                }
                // The start is clamped to the padded box and the end to r and b, so an oversized
                // child is cut short rather than overflowing; the cursor below still advances by
                // the child's full width.
                mLeft = Math.max(newMleft,l);
                mTop = Math.max(newMTop,t);
                int tmpRight = Math.min(mLeft + width,r);
                int tmpBottom = Math.min(mTop + height,b);
                if(isViewGroup){
                    ZMLVirtualViewGroup vg = (ZMLVirtualViewGroup)child;
                    vg.layout(changed, mLeft, mTop,tmpRight,tmpBottom);
                }else if(child instanceof View){
                    View v = (View) child;
                    v.layout(mLeft, mTop,tmpRight,tmpBottom);
                }
                mLeft = mLeft + width + params.rightMargin;
            }else {
                int newMleft;
                int newMTop = mTop + params.topMargin;
                // In a column each child's left follows this group's hGravity; otherwise it starts
                // at the left cursor plus its left margin.
                if(mParams.hGravity == 110){
                    newMleft = (l + r) / 2 - width / 2 + params.leftMargin - params.rightMargin;
                }else if(mParams.hGravity == 112){
                    newMleft = r - width - params.rightMargin;
                }else{
                    newMleft = mLeft + params.leftMargin;
                }
                mLeft = Math.max(newMleft,l);
                mTop = Math.max(newMTop,t);
                int tmpRight = Math.min(mLeft + width,r);
                int tmpBottom = Math.min(mTop + height,b);
                if(isViewGroup){
                    ZMLVirtualViewGroup vg = (ZMLVirtualViewGroup)child;
                    vg.layout(changed, mLeft, mTop, tmpRight, tmpBottom);
                }else if(child instanceof View){
                    View v = (View) child;
                    v.layout(mLeft, mTop,tmpRight,tmpBottom);
                }
                mTop = mTop + height + params.bottomMargin;
            }
        }
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec){
        // Only EXACTLY counts as a fixed size; with AT_MOST or UNSPECIFIED the size starts at zero
        // and grows from the children.
        boolean widthDefined = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;
        int widthSpecSize = widthDefined? View.MeasureSpec.getSize(widthMeasureSpec): 0;
        boolean heightDefined = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY;
        int heightSpecSize = heightDefined? View.MeasureSpec.getSize(heightMeasureSpec) : 0;
        int width = widthSpecSize;
        int height = heightSpecSize;
        mChildrenWH[1] = 0;
        mChildrenWH[0] = 0;
        // These start as padding and grow by each measured child along the main axis, so
        // getChildMeasureSpec gives later children only the space left. For example, with an exact
        // row width of 300, no padding and a first child 100 wide, a MATCH_PARENT second child
        // gets 200 minus its margins.
        int totalChildPaddingLeft = padding.left + padding.right;
        int totalChildPaddingTop = padding.top + padding.bottom;
        int maxHeight = 0;
        for(int i = 0 ; i < children.size(); i++){
            IView child = children.get(i);
            VirtualViewGroupParams params = null;
            if(child instanceof  ZMLVirtualViewGroup){
                params = ((ZMLVirtualViewGroup)child).getLayoutParams();
            }else if(child instanceof View){
                View v = (View)child;
                if(v.getVisibility() == View.GONE){
                    continue;
                }
                params = (ZMLVirtualViewGroup.VirtualViewGroupParams) ((View)child).getLayoutParams();
            }else{
                continue;
            }
            int measureWidthSpec ,measureHeightSpec;
            if(mParams.height == ViewGroup.LayoutParams.WRAP_CONTENT){
                if(params.height == ViewGroup.LayoutParams.MATCH_PARENT){

                }
            }

            if(mParams.width == ViewGroup.LayoutParams.WRAP_CONTENT){
                if(params.width == ViewGroup.LayoutParams.MATCH_PARENT){
                }
            }

            measureHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, totalChildPaddingTop + params.topMargin + params.bottomMargin,params.height);

            // Negative weights are clamped to zero and written back into the child's params.
            params.weight = Math.max(params.weight,0);

            // In either orientation, a child with width 0 and a positive weight takes weight
            // percent of the remaining exact width. For example, spec 400, 100 used, no padding
            // and weight 50 give 150, minus the child's horizontal margins. Without an exact width
            // the child is measured unspecified and sizes itself.
            if(params instanceof ZMLVirtualViewGroup.VirtualViewGroupParams && params.weight > 0 && params.width == 0){
                if(widthDefined){
                    int restCanUsedWidth = (widthSpecSize - usedWidthInWeightedLayout)
                            - padding.left - padding.right;
                    float s = restCanUsedWidth * params.weight / 100.0F;
                    s = Math.max(s, 0);
                    int childWidth =  ((int) s) - params.leftMargin - params.rightMargin;
                    measureWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidth,
                            View.MeasureSpec.EXACTLY);
                }else{
                    measureWidthSpec =  View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                }
            }else{
                measureWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, totalChildPaddingLeft + params.leftMargin + params.rightMargin,params.width);
            }
            int childWidth = 0;
            int childHeight = 0;
            if(child instanceof ZMLVirtualViewGroup){
                ZMLVirtualViewGroup vg = (ZMLVirtualViewGroup)child;
                vg.measure(measureWidthSpec,measureHeightSpec);
                // Child totals include margins, so the content extents and the space left for
                // later children count margins too.
                childHeight = params.topMargin + vg.getMeasuredHeight() + params.bottomMargin;
                childWidth = params.leftMargin + vg.getMeasuredWidth() + params.rightMargin;
            }else if(child instanceof View){
                View v = (View)child;
                v.measure(measureWidthSpec,measureHeightSpec);
                childHeight = params.topMargin + v.getMeasuredHeight() + params.bottomMargin;
                childWidth = params.leftMargin + v.getMeasuredWidth() + params.rightMargin;
            }
            // A row sums widths and takes the tallest height; a column sums heights and takes the
            // widest width. A fixed dimension stays at its spec size.
            if(orientation == 101){
                maxHeight = Math.max(maxHeight,childHeight);
                if(!heightDefined){
                    height = Math.max(height, childHeight);
                }
                if(!widthDefined){
                    width += childWidth;
                }

                mChildrenWH[0] += childWidth;
                mChildrenWH[1] = height;
                totalChildPaddingLeft += childWidth;

            }else{
                if(!heightDefined){
                    height += childHeight;
                }
                if(!widthDefined){
                    width = Math.max(width, childWidth);
                }
                mChildrenWH[0] = width;
                mChildrenWH[1] += childHeight;
                totalChildPaddingTop += childHeight;
            }
        }
        // Row children are re-measured to maxHeight at their current width. Because maxHeight
        // includes margins, a tallest child 80 tall with a 10 top margin makes it 90, and every
        // child, including that one, is re-measured to exactly 90.
        if(orientation == 101 && measureWithLargestChild){
            for(int i = 0 ; i < children.size(); i++){
                IView child = children.get(i);
                if(child instanceof  ZMLVirtualViewGroup){
                    ZMLVirtualViewGroup vg = (ZMLVirtualViewGroup) child;
                    ZMLVirtualViewGroup.VirtualViewGroupParams params = vg.getLayoutParams();
                    int childWidth = vg.getMeasuredWidth();
                    if (vg.getMeasuredHeight() != maxHeight) {
                        vg.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
                    }
                }else if(child instanceof View){
                    View v = (View) child;
                    if(v.getVisibility() == View.GONE){
                        continue;
                    }
                    ZMLVirtualViewGroup.VirtualViewGroupParams params = (ZMLVirtualViewGroup.VirtualViewGroupParams) ((View) child).getLayoutParams();
                    int childWidth = v.getMeasuredWidth();
                    if (v.getMeasuredHeight() != maxHeight) {
                        v.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
                    }
                }
            }
        }
        // Padding is added only to sizes grown from children; an exact size already includes it.
        if(!widthDefined){
            width += padding.left + padding.right;
        }
        mMeasuredWidth = width;
        if(!heightDefined){
            height += padding.top + padding.bottom;
        }
        mMeasuredHeight = height;
    }

    public void setUsedWidthInWeightedLayout(int usedWidthInWeightedLayout){
        this.usedWidthInWeightedLayout = usedWidthInWeightedLayout;
    }

    public void setParent(IZMLViewGroup parent){
        mParent = parent;
    }

    public IZMLViewGroup getParent(){
        return mParent;
    }

    public int getChildCount(){
        return children.size();
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public IView getChildAt(int index){
        if(index < 0 || index >= children.size()){
            return null;
        }
        return children.get(index);
    }

    public int getMeasuredHeight(){
        return mMeasuredHeight;
    }

    public int getMeasuredWidth(){
        return mMeasuredWidth;
    }

    public void setOrientation(int orientation){
        this.orientation = orientation;
    }

    public int getOrientation(){
        return this.orientation;
    }

    public void setPadding(int left, int top, int right, int bottom){
        this.padding.set(left, top, right, bottom);
    }

    public void setId(String id){
        this.id = id;
    }

    /**
     * Margin params extended with a width percentage weight, a one-shot scale-to-fit flag and
     * gravity codes; measure and layout cast every child's params to this type.
     */
    public static class VirtualViewGroupParams extends ViewGroup.MarginLayoutParams{

        /**
         * Percentage of the remaining exact width, used only when width is 0; negative values are
         * clamped to zero during measure.
         */
        int weight = 0;

        boolean scaleIfWidthHeightExceeds = false;

        // 110 centers horizontally, 112 aligns to the right
        int hGravity = 110;

        // 113 centers vertically, 115 aligns to the bottom
        int vGravity = 113;

        public VirtualViewGroupParams(int width, int height) {
            super(width, height);
        }

        public void setHGravity(int hGravity) {
            this.hGravity = hGravity;
        }

        public void setVGravity(int vGravity){
            this.vGravity = vGravity;
        }
    }

    /**
     * Turns on the row-only step in measure that re-measures every child to the tallest child's
     * height.
     */
    public void setMeasureWithLargestChild(boolean foo){
        measureWithLargestChild = foo;
    }
}
