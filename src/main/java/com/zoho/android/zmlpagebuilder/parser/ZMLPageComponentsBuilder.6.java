package com.zoho.android.zmlpagebuilder.parser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.util.CustomFrameLayout;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;

public class ZMLPageComponentsBuilder {

    protected boolean isRecordParsing = false;

    public void adjustHeightAndWidth(ViewGroup parentLayout, String viewType, boolean dimensionsNonEmpty) {
        if (dimensionsNonEmpty) {
            // With explicit dimensions, columns inside a "fill" row are only widened to their
            // measured width and never narrowed.
            if (parentLayout.getTag(R.id.width_tag) != null && parentLayout.getTag(R.id.content_width_tag) != null && parentLayout.getTag(R.id.content_width_tag).equals("fill")) {
                int tChildCnt = parentLayout.getChildCount();
                for (int iIndex = 0; iIndex < tChildCnt; iIndex++) {
                    View record = parentLayout.getChildAt(iIndex);
                    record = checkforMaterialRippleLayout(record);
                    if (parentLayout.getTag(R.id.has_column_child_tag) != null && (Boolean) parentLayout.getTag(R.id.has_column_child_tag)) {
                        int childWidth = record.getWidth();
                        if (record.getLayoutParams().width < childWidth) {
                            ViewGroup.LayoutParams layParams = record.getLayoutParams();
                            layParams.width = childWidth;
                            record.setLayoutParams(layParams);
                        }
                    }
                }
            }
        } else if (viewType.equals("width")) {
            /**
             * Spread the Width of total rows
             */
            int layoutWidth = parentLayout.getWidth();
            int tempWidth;
            tempWidth = layoutWidth;
            // The larger of the measured width and the layout-param width is used, so a pending
            // param not yet laid out still counts.
            if (layoutWidth < parentLayout.getLayoutParams().width) {
                tempWidth = parentLayout.getLayoutParams().width;
            }
            // Leaf rows are skipped by the width spread.
            if (parentLayout.getTag(R.id.width_tag) != null && parentLayout.getTag(R.id.isLeafRow) == null) {
                if (parentLayout.getTag(R.id.content_width_tag) != null && parentLayout.getTag(R.id.content_width_tag).equals("fill")) {
                    int tChildCNT = parentLayout.getChildCount();
                    for (int iIndex = 0; iIndex < tChildCNT; iIndex++) {
                        if (parentLayout.getChildAt(iIndex) instanceof MaterialRippleLayout) {
                            ViewGroup lChild = (ViewGroup) parentLayout.getChildAt(iIndex);
                            View lMeasure = lChild.getChildAt(0);
                        }
                    }
                } else {
                    // Space left after the declared widths. For example, tempWidth 1000 and
                    // width_tag 600 leave 400; a negative result is clamped to 0.
                    int mRemainingTotalWidth = tempWidth - (int) parentLayout.getTag(R.id.width_tag);
                    if (mRemainingTotalWidth < 0) {
                        mRemainingTotalWidth = 0;
                    }
                    int numberOfColoumn = 0;
                    boolean isSamarWidth = true;
                    int mChildCount = parentLayout.getChildCount();

                    for (int rowCounter = 0; rowCounter < mChildCount; rowCounter++) {
                        int layoutTag = 0;
                        View child = parentLayout.getChildAt(rowCounter);
                        child = checkforMaterialRippleLayout(child);
                        // The LinearLayout.LayoutParams casts assume the parent is a LinearLayout;
                        // any other params type throws ClassCastException.
                        if (parentLayout.getChildAt(rowCounter) instanceof LinearLayout) {
                            ((LinearLayout.LayoutParams) child.getLayoutParams()).weight = 1;
                        } else if (parentLayout.getChildAt(rowCounter) instanceof MaterialRippleLayout) {
                            ((LinearLayout.LayoutParams) parentLayout.getChildAt(rowCounter).getLayoutParams()).weight = 1;
                        }


                        layoutTag = child.getWidth();

                        /**
                         * Width set has  auto fill
                         */
                        if (child.getTag(R.id.width_tag) != null) {
                            // A width_tag of 0 marks an auto-fill column. isSamarWidth turns false
                            // as soon as one auto column is measured wider than the remaining
                            // space.
                            int mTag = (int) child.getTag(R.id.width_tag);
                            if (mTag == 0) {
                                numberOfColoumn++;
                                if (layoutTag > mRemainingTotalWidth) {
                                    isSamarWidth = false;
                                }
                            }
                        }

                    }
                    // The second pass relies on numberOfColoumn and isSamarWidth being complete,
                    // so it cannot be merged into the first loop.
                    mChildCount = parentLayout.getChildCount();
                    for (int i = 0; i < mChildCount; i++) {
                        View childView = parentLayout.getChildAt(i);
                        childView = checkforMaterialRippleLayout(childView);
                        if ((childView.getTag(R.id.layout_tag) != null && childView.getTag(R.id.layout_tag).equals("layout_column"))) {
                            if (childView.getTag(R.id.width_tag) != null) {
                                int layoutTag = childView.getWidth();

                                int childWidth = (int) childView.getTag(R.id.width_tag);
                                if (childWidth == 0) {
                                    if (!isSamarWidth) {
                                        // Auto columns split the remaining space equally only when
                                        // some auto column overflowed. For example, 400 across 3
                                        // auto columns gives 133 each. numberOfColoumn is at least
                                        // 1 here, because isSamarWidth only turns false inside the
                                        // counting branch.
                                        layoutTag = mRemainingTotalWidth / numberOfColoumn;
                                    }
                                } else {
                                    // Fixed-width columns take their declared width, unless it is
                                    // -1, and only in the overflow case. Otherwise the measured
                                    // width is kept.
                                    if (!isSamarWidth) {
                                        if (layoutTag != childWidth && childWidth != -1) {
                                            layoutTag = childWidth;
                                        }
                                    }
                                }
                                // Column widths only ever grow here; a larger existing param is
                                // left alone.
                                if (childView.getLayoutParams().width < layoutTag) {
                                    childView.getLayoutParams().width = layoutTag;
                                }
                                ViewGroup cLayout = (ViewGroup) childView;
                                int childCount = cLayout.getChildCount();

                                if (childCount > 0) {
                                    // Row children whose content width is "fill" get the full
                                    // column width, with no margin subtracted.
                                    if (childView.getTag(R.id.has_row_child_tag) != null && (Boolean) childView.getTag(R.id.has_row_child_tag)) {
                                        for (int k = 0; k < childCount; k++) {
                                            View view = ((LinearLayout) childView).getChildAt(k);
                                            view = checkforMaterialRippleLayout(view);
                                            if (view.getTag(R.id.content_width_tag) != null && view.getTag(R.id.content_width_tag).equals("fill")) {
                                                view.getLayoutParams().width = layoutTag;
                                            }
                                        }
                                    } else {

                                        // Only the first child of a column without row children is
                                        // sized.
                                        View mChildOfParentView = cLayout.getChildAt(0);
                                        mChildOfParentView = checkforMaterialRippleLayout(mChildOfParentView);

                                        ViewGroup.MarginLayoutParams mChildParams = (ViewGroup.MarginLayoutParams) mChildOfParentView.getLayoutParams();
                                        // The width for the first child excludes its own
                                        // horizontal margins. For example, 300 with 8 left and 8
                                        // right gives 284.
                                        int totalWidth = layoutTag - ((mChildParams).rightMargin + (mChildParams).leftMargin);

                                        if (mChildOfParentView.getTag(R.id.width_tag) != null) {
                                            int childWidth1 = (int) mChildOfParentView.getTag(R.id.width_tag);
                                            if (childWidth1 != 0) {
                                                mChildParams.width = childWidth1;
                                                mChildOfParentView.setLayoutParams(mChildParams);
                                            }
                                        } else {
                                            // A child narrower than the available width, whose
                                            // params are also below its measured width, is pinned
                                            // to its measured width. Any other child whose
                                            // measured width differs is stretched to totalWidth.
                                            if (mChildOfParentView.getWidth() < totalWidth && mChildParams.width < mChildOfParentView.getWidth()) {
                                                (mChildParams).width = mChildOfParentView.getWidth();
                                                mChildOfParentView.setLayoutParams((mChildParams));
                                            } else if (mChildOfParentView.getWidth() != totalWidth) {

                                                (mChildParams).width = totalWidth;
                                                mChildOfParentView.setLayoutParams((mChildParams));
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
                // Clearing width_tag makes the check above fail on later calls, so the width
                // spread runs at most once per parent until the tag is set again.
                parentLayout.setTag(R.id.width_tag, null);
            }

        } else {
            int layoutHeight;
            layoutHeight = parentLayout.getHeight();

            // The row height only grows. layoutHeight then becomes the larger of the measured and
            // param heights.
            if (parentLayout.getLayoutParams().height < layoutHeight) {
                (parentLayout.getLayoutParams()).height = layoutHeight;
            }
            if (layoutHeight < parentLayout.getLayoutParams().height) {
                layoutHeight = parentLayout.getLayoutParams().height;
            }

            int childCount = parentLayout.getChildCount();
            for (int k = 0; k < childCount; k++) {
                View view = parentLayout.getChildAt(k);
                view = checkforMaterialRippleLayout(view);
                if (view.getTag(R.id.layout_tag) != null && view.getTag(R.id.layout_tag).equals("layout_column")) {

                    ViewGroup.MarginLayoutParams columnParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    // Column height excludes the column's vertical margins. For example, 500 with
                    // 10 top and 10 bottom gives 480.
                    int columnHeight = layoutHeight - ((columnParams).topMargin + (columnParams).bottomMargin);
                    ViewGroup viewGroup = (ViewGroup) view;
                    int childcount = viewGroup.getChildCount();
                    // Columns are only stretched when they are shorter, and never to a height of
                    // 0.
                    if (view.getHeight() < columnHeight && columnHeight != 0) {
                        columnParams.height = columnHeight;
                        view.setLayoutParams(columnParams);
                        // Padding is removed after the column params are set, so the padding
                        // counts toward the column but not toward the space shared by fill
                        // children.
                        columnHeight = columnHeight - (view.getPaddingTop() + view.getPaddingBottom());
                        // Children are shared out only when the column holds rows and the parent's
                        // content height is "fill".
                        if (view.getTag(R.id.has_row_child_tag) != null && (Boolean) view.getTag(R.id.has_row_child_tag) && parentLayout.getTag(R.id.content_height_tag) != null && parentLayout.getTag(R.id.content_height_tag).equals("fill")) {
                            int fillChildCount = 0;
                            int heightCal = 0;
                            for (int m = 0; m < childcount; m++) {
                                View viewChild = viewGroup.getChildAt(m);
                                viewChild = checkforMaterialRippleLayout(viewChild);
                                if (viewChild.getTag(R.id.content_height_tag) != null && viewChild.getTag(R.id.content_height_tag).equals("fill")) {
                                    fillChildCount++;
                                } else {
                                    heightCal += viewChild.getHeight();
                                }
                            }
                            if (fillChildCount > 0) {
                                // Non-fill children keep their heights, and the rest goes to fill
                                // children. For example, 480 minus 200 leaves 280, or 140 each for
                                // 2 fill children.
                                int totalFillHeight = columnHeight - heightCal;
                                int remainder = totalFillHeight % fillChildCount;
                                int remainderCounter = 0;
                                for (int m = 0; m < childcount; m++) {
                                    View viewChild = viewGroup.getChildAt(m);
                                    viewChild = checkforMaterialRippleLayout(viewChild);
                                    if (viewChild.getTag(R.id.content_height_tag) != null && viewChild.getTag(R.id.content_height_tag).equals("fill")) {
                                        ViewGroup.LayoutParams lParams = viewChild.getLayoutParams();
                                        (lParams).height = totalFillHeight / fillChildCount;
                                        if ((fillChildCount - remainderCounter) >= remainder) {
                                            (lParams).height = lParams.height + 1;
                                        }
                                        remainderCounter++;
                                    }
                                }
                            }
                        }
                    }
                    if (childcount > 0) {
                        // Alignment tags are applied and then cleared, so later passes over the
                        // same column do not apply them again.
                        if (view.getTag(R.id.column_valignment_tag) != null || view.getTag(R.id.column_halignment_tag) != null) {
                            String verticalAlign = (String) view.getTag(R.id.column_valignment_tag);
                            String horizontalAlign = (String) view.getTag(R.id.column_halignment_tag);
                            if (view instanceof LinearLayout) {
                                setAlignmentForLinearLayout(verticalAlign, (LinearLayout) view);
                                setAlignmentForLinearLayout(horizontalAlign, (LinearLayout) view);
                            }
                            view.setTag(R.id.column_valignment_tag, null);
                            view.setTag(R.id.column_halignment_tag, null);
                        }
                    }
                } else {
                    // The parent's own alignment is used only when it has no column-child tag.
                    // Clearing the tags means it is applied at most once per call.
                    if (parentLayout.getTag(R.id.has_column_child_tag) == null) {
                        if (parentLayout.getTag(R.id.column_valignment_tag) != null || parentLayout.getTag(R.id.column_halignment_tag) != null) {
                            String verticalAlign = (String) parentLayout.getTag(R.id.column_valignment_tag);
                            String horizontalAlign = (String) parentLayout.getTag(R.id.column_halignment_tag);
                            if (parentLayout instanceof LinearLayout) {
                                setAlignmentForLinearLayout(verticalAlign, (LinearLayout) parentLayout);
                                setAlignmentForLinearLayout(horizontalAlign, (LinearLayout) parentLayout);
                            }
                            parentLayout.setTag(R.id.column_valignment_tag, null);
                            parentLayout.setTag(R.id.column_halignment_tag, null);
                        }
                    }
                }

            }


        }


        /**
         * While a record is parsed, shrink image containers that overflow their parent
         */
        if (isRecordParsing) {
            // Image containers are shrunk only while a record is being parsed.
            for (View view : ZMLUtil.getViewsByTag(parentLayout, R.id.isImageContainer, "true")) {
                if (view instanceof CustomFrameLayout) {
                    if(view.getParent() instanceof ViewGroup) {
                        ViewGroup imageContainerParent = (ViewGroup) view.getParent();
                        // The available space is the parent's measured size minus its padding. For
                        // example, a measured width of 320 with 10 padding on each side allows
                        // 300.
                        int maxWidth = imageContainerParent.getMeasuredWidth() - imageContainerParent.getPaddingLeft() - imageContainerParent.getPaddingRight();
                        int maxHeight = imageContainerParent.getMeasuredHeight() - imageContainerParent.getPaddingTop() - imageContainerParent.getPaddingBottom();
                        int currentWidth = view.getWidth();
                        int currentHeight = view.getHeight();
                        // The ZCImageObj tag must hold a ZCPageImage; any other value throws
                        // ClassCastException.
                        int currentCornerRadius = getDPValue(((ZCPageImage) view.getTag(R.id.ZCImageObj)).getCornerRadius());
                        boolean isImageResized = false;
                        // Zero or negative sizes skip scaling, so the rate below never divides by
                        // zero.
                        if (currentWidth > 0) {
                            if (currentWidth > maxWidth) {
                                // Scaling keeps the aspect ratio and the corner radius in
                                // proportion. For example, maxWidth 300 and width 600 give a rate
                                // of 0.5, so a height of 400 becomes 200 and a radius of 16
                                // becomes 8.
                                float rate = (float) maxWidth / (float) currentWidth;
                                currentHeight = (int) (currentHeight * rate);
                                currentCornerRadius = (int) (currentCornerRadius * rate);
                                currentWidth = maxWidth;
                                isImageResized = true;
                            }
                        }
                        // The height check uses the height already scaled for width, so after both
                        // checks the image fits inside both limits.
                        if (currentHeight > 0) {
                            if (currentHeight > maxHeight) {
                                float rate = (float) maxHeight / (float) currentHeight;
                                currentWidth = (int) (currentWidth * rate);
                                currentCornerRadius = (int) (currentCornerRadius * rate);
                                currentHeight = maxHeight;
                                isImageResized = true;
                            }
                        }
                        // Layout params are written only when a limit was exceeded, so containers
                        // that already fit keep their params.
                        if (isImageResized) {
                            view.getLayoutParams().width = currentWidth;
                            view.getLayoutParams().height = currentHeight;
                            ((CustomFrameLayout) view).setCornerRadius(currentCornerRadius);
                        }
                    }

                }
            }
        }
    }

    /**
     * Each parent is adjusted before its nested rows, so the work runs top-down. Only rows inside
     * columns that have row children are visited.
     */
    public void findAllLayoutRows(ViewGroup lParent, String adjustType, boolean dimensionsNonEmpty, int rowCount) {
        int mChildcount = lParent.getChildCount();
        adjustHeightAndWidth(lParent, adjustType, dimensionsNonEmpty);
        for (int i = 0; i < mChildcount; i++) {
            View lParentView = lParent.getChildAt(i);
            lParentView = checkforMaterialRippleLayout(lParentView);
            if (lParentView instanceof ViewGroup) {
                if (lParentView.getTag(R.id.layout_tag) != null && lParentView.getTag(R.id.layout_tag).equals("layout_column")) {
                    if (lParentView.getTag(R.id.has_row_child_tag) != null && (Boolean) lParentView.getTag(R.id.has_row_child_tag)) {
                        int childCount = ((ViewGroup) lParentView).getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View lRecordChildView = ((ViewGroup) lParentView).getChildAt(index);
                            lRecordChildView = checkforMaterialRippleLayout(lRecordChildView);
                            if (lRecordChildView.getTag(R.id.layout_tag) != null && lRecordChildView.getTag(R.id.layout_tag).equals("layout_row")) {
                                ViewGroup lRecordParent = (ViewGroup) lRecordChildView;
                                rowCount++;
                                // rowCount is passed by value, so increments inside the recursion
                                // do not reach the caller.
                                findAllLayoutRows(lRecordParent, adjustType, dimensionsNonEmpty, rowCount);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stretches each column of a row to the row height, then shares the column's height among its
     * panels, rows, rich text and charts.
     */
    private void adjustHeightPropertiesOfOuterRow(ViewGroup rowView) {
        int mParentHeight = rowView.getHeight();
        int tempHeight = rowView.getHeight();
        // The larger of the measured and param heights is used as the target height.
        if (tempHeight < rowView.getLayoutParams().height) {
            mParentHeight = rowView.getLayoutParams().height;
        }
        int mChildCount = rowView.getChildCount();
        for (int iIndex = 0; iIndex < mChildCount; iIndex++) {

            View mChildView = rowView.getChildAt(iIndex);
            if (((mChildView.getTag(R.id.layout_tag) != null) && (mChildView.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.COLUMN_TAG))))) {
                ViewGroup.LayoutParams pColumnParams = mChildView.getLayoutParams();
                int mHeight = mParentHeight;
                if (mChildView.getHeight() < mHeight) {
                    pColumnParams.height = mHeight;
                }
                // Column padding is removed from the height available to the column's children.
                mHeight = mHeight - (mChildView.getPaddingTop() + mChildView.getPaddingBottom());

                mChildView.setLayoutParams(pColumnParams);
                ViewGroup vParent = (ViewGroup) mChildView;
                int mTempChildCount = vParent.getChildCount();
                // Empty columns are skipped, which also keeps the modulo below from dividing by
                // zero.
                if (mTempChildCount == 0) continue;

                int mTempHeight = 0;
                for (int mTempIndex = 0; mTempIndex < mTempChildCount; mTempIndex++) {

                    View mTempChild = vParent.getChildAt(mTempIndex);
                    ViewGroup.MarginLayoutParams lPanelChildParams = (ViewGroup.MarginLayoutParams) mTempChild.getLayoutParams();

                    // Every child's vertical margins are subtracted from the shared height,
                    // whatever the child's type.
                    mHeight = mHeight - (lPanelChildParams.topMargin + lPanelChildParams.bottomMargin);
                    if (mTempChild.getTag(R.id.layout_tag) != null) {
                        if (mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.ROW_TAG))) {
                            mTempHeight += mTempChild.getHeight();
                        }
                    }
                }

                // Space left after the current heights of the nested rows. It is divided by the
                // count of all children, not only rows.
                int mRemainingRowHeight = mHeight - mTempHeight;
                int r = mRemainingRowHeight % vParent.getChildCount();
                int mProp = 0;
                for (int mTempIndex = 0; mTempIndex < mTempChildCount; mTempIndex++) {

                    View mTempChild = vParent.getChildAt(mTempIndex);
                    if (mTempChild.getTag(R.id.layout_tag) != null) {
                        if (mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.PANEL_TAG))) {

                            ViewGroup.LayoutParams lPanelChildParams = mTempChild.getLayoutParams();
                            int mPanelHeight = mHeight;
                            if (mTempChild.getHeight() < mPanelHeight) {
                                lPanelChildParams.height = mPanelHeight;
                            }

                            mTempChild.setLayoutParams(lPanelChildParams);

                            ViewGroup lPanel = (ViewGroup) mTempChild;
                            int mChildCnt = lPanel.getChildCount();
                            // The elementInstance tag must hold a ZCPagePanel; any other value
                            // throws ClassCastException.
                            boolean hasTitleEnabled = ((ZCPagePanel) mTempChild.getTag(R.id.elementInstance)).isTitleEnabled();
                            // A titled panel with exactly two children gives its second child the
                            // panel height minus the title height and the panel padding.
                            if (hasTitleEnabled && mChildCnt == 2) {
                                // The content below the panel title takes the remaining height
                                View mChildView1 = lPanel.getChildAt(1);
                                // For example, a panel of 400 with a title of 40 and 8 padding top
                                // and bottom leaves 344.
                                int mContentHeight = mPanelHeight - (lPanel.getChildAt(0).getHeight() + mTempChild.getPaddingTop() + mTempChild.getPaddingBottom());

                                ViewGroup.LayoutParams columnParams = mChildView1.getLayoutParams();
                                columnParams.height = mContentHeight;

                                mChildView1.setLayoutParams(columnParams);
                                ViewGroup vParent1 = (ViewGroup) mChildView1;
                                int mTempChildCnt1 = vParent1.getChildCount();

                                for (int l = 0; l < mTempChildCnt1; l++) {
                                    View mTempView = vParent1.getChildAt(l);
                                    if (mTempView.getHeight() < mContentHeight) {
                                        ViewGroup.LayoutParams lTempParams = mTempView.getLayoutParams();
                                        lTempParams.height = mContentHeight;
                                        mTempView.setLayoutParams(lTempParams);
                                    }
                                    ViewGroup vParent2 = (ViewGroup) mTempView;
                                    int mTempChildCnt2 = vParent2.getChildCount();

                                    for (int m = 0; m < mTempChildCnt2; m++) {
                                        View mRowView = vParent2.getChildAt(m);
                                        mRowView = checkforMaterialRippleLayout(mRowView);
                                        if (mRowView != null) {
                                            if ((mRowView.getTag(R.id.layout_tag) != null && mRowView.getTag(R.id.layout_tag).equals("layout_row"))) {
                                                // This cast requires LinearLayout params, unlike the
                                                // guarded cast in the untitled branch.
                                                LinearLayout.LayoutParams mParamsRow = (LinearLayout.LayoutParams) mRowView.getLayoutParams();
                                                mParamsRow.weight = 1;
                                                mRowView.setLayoutParams(mParamsRow);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (int l = 0; l < mChildCnt; l++) {
                                    View mTempPanelChild = lPanel.getChildAt(l);

                                    if (mTempPanelChild.getHeight() < mHeight) {
                                        ViewGroup.LayoutParams lTempParams = mTempPanelChild.getLayoutParams();
                                        lTempParams.height = mHeight;
                                        mTempPanelChild.setLayoutParams(lTempParams);

                                    }
                                    ViewGroup vParent1 = (ViewGroup) mTempPanelChild;
                                    int mTempChildCnt1 = vParent1.getChildCount();
                                    for (int m = 0; m < mTempChildCnt1; m++) {
                                        View mRowView = vParent1.getChildAt(m);
                                        mRowView = checkforMaterialRippleLayout(mRowView);
                                        if (mRowView != null) {
                                            if ((mRowView.getTag(R.id.layout_tag) != null && mRowView.getTag(R.id.layout_tag).equals("layout_row"))) {
                                                ViewGroup.LayoutParams mParamsRow = mRowView.getLayoutParams();
                                                if (mParamsRow instanceof LinearLayout.LayoutParams) {
                                                    ((LinearLayout.LayoutParams) mParamsRow).weight = 1;
                                                }
                                                mRowView.setLayoutParams(mParamsRow);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (mTempChild.getTag(R.id.layout_tag) != null && mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.ROW_TAG))) {

                            ViewGroup.LayoutParams mChildParams = mTempChild.getLayoutParams();
                            int mRowHeight = mTempChild.getHeight();
                            // Each nested row grows by an equal share of the remaining height, and
                            // is then processed recursively as an outer row.
                            mChildParams.height = mRowHeight + (mRemainingRowHeight / vParent.getChildCount());
                            if ((vParent.getChildCount() - mProp) >= r) {
                                mChildParams.height = mRowHeight + (mRemainingRowHeight / vParent.getChildCount()) + 1;
                            }
                            mProp++;
                            mTempChild.setLayoutParams(mChildParams);
                            adjustHeightPropertiesOfOuterRow((ViewGroup) mTempChild);
                        } else if (mTempChild.getTag(R.id.layout_tag) != null && mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.RICHTEXT_TAG))) {
                            ViewGroup.LayoutParams rParams = mTempChild.getLayoutParams();
                            if (mTempChild.getHeight() < mHeight) {
                                // Rich text blocks only grow to the available height.
                                rParams.height = (int) mHeight;
                            }
                            mTempChild.setLayoutParams(rParams);
                        } else if (mTempChild.getTag(R.id.layout_tag) != null && mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.CHART_TAG))) {
                            ViewGroup.LayoutParams rParams = mTempChild.getLayoutParams();
                            if (mTempChild.getHeight() < mHeight) {
                                rParams.height = (int) mHeight;
                                ViewGroup lChartContainer = (ViewGroup) mTempChild;
                                // When the chart's first child is tagged "title", the title height
                                // is subtracted before the minimum height is applied to the chart.
                                if (lChartContainer.getChildAt(0) != null && lChartContainer.getChildAt(0).getTag(R.id.layout_tag) != null && (lChartContainer.getChildAt(0).getTag(R.id.layout_tag).equals("title"))) {
                                    View lChartLayout = lChartContainer.getChildAt(1);
                                    int lChartHeight = (int) (mHeight) - lChartContainer.getChildAt(0).getHeight() - (mTempChild.getPaddingTop() + mTempChild.getPaddingBottom());
                                    View lChartObtainLayout = ((ViewGroup) lChartLayout).getChildAt(0);
                                    if (lChartObtainLayout != null) {
                                        lChartObtainLayout.setMinimumHeight(lChartHeight);
                                        // The applied minimum height is also stored in a tag, so
                                        // it can be read back later.
                                        lChartObtainLayout.setTag(R.id.chart_minimum_height_tag, lChartHeight);
                                    }
                                } else {
                                    int lChartHeight = (int) (mHeight) - (mTempChild.getPaddingTop() + mTempChild.getPaddingBottom());
                                    View lChartObtainLayout = (View) lChartContainer.getChildAt(0);
                                    if (lChartObtainLayout != null) {
                                        lChartObtainLayout.setMinimumHeight(lChartHeight);
                                        lChartObtainLayout.setTag(R.id.chart_minimum_height_tag, lChartHeight);
                                    }
                                }

                            }
                        }
                    }
                }

            }
        }
    }
}
