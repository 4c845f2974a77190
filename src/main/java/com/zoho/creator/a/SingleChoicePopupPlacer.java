/*
 * Places the single-choice PopupWindow beside its field when run, choosing one of three spots:
 * below the field, above it, or pinned under the toolbar and status bar when neither side has
 * room. It reads the anchor's screen location, the full list height from
 * ZCFieldlLayoutAndroid.getTotalHeightofListView and the display height. For each spot it sets
 * which tooltip arrow shows, how the description tooltip is styled and where showAtLocation draws
 * the popup. Layout types 2 and 3 anchor to the linearlayoutForChoiceField view and other types to
 * the field value container. Type 1 also tints the field background while the popup shows and
 * registers SingleChoicePopupDismissListener to clear it.
 */
package com.zoho.creator.a;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;

class SingleChoicePopupPlacer implements Runnable {
    final SingleChoiceFieldClickListener this$1;
    final PopupWindow val$choicePopUpWindow;
    final ListView val$alertDialogChoiceListview;
    final int val$width;
    final ProximaNovaTextView val$toolTipMessageBottom;
    final CustomTooltipArrowView val$toolTipArrowDown;
    final ProximaNovaTextView val$toolTipMessageTop;
    final CustomTooltipArrowView val$toolTipArrowTop;

    /**
     * Argument order differs from field order: the first text view is the top message and the
     * second the bottom one, and the first arrow is the top arrow and the second the down arrow.
     */
    SingleChoicePopupPlacer(SingleChoiceFieldClickListener this$1, ListView listView, ProximaNovaTextView proximaNovaTextView, ProximaNovaTextView proximaNovaTextView2, CustomTooltipArrowView customTooltipArrowView, CustomTooltipArrowView customTooltipArrowView2, PopupWindow popupWindow, int width) {
        this.this$1 = this$1;
        this.val$alertDialogChoiceListview = listView;
        this.val$toolTipMessageTop = proximaNovaTextView;
        this.val$toolTipMessageBottom = proximaNovaTextView2;
        this.val$toolTipArrowTop = customTooltipArrowView;
        this.val$toolTipArrowDown = customTooltipArrowView2;
        this.val$choicePopUpWindow = popupWindow;
        this.val$width = width;
    }

    @Override // java.lang.Runnable
    public void run() {
        ZCFieldlLayoutAndroid zCFieldlLayoutAndroid = this.this$1.this$0;
        // Full display height in pixels; the room test below subtracts the toolbar and status bar
        // heights from it.
        int height = zCFieldlLayoutAndroid.display.getHeight();
        // Combined height of all list rows, used as the popup height in every vertical placement
        // test.
        int totalHeightofListView = ZCFieldlLayoutAndroid.getTotalHeightofListView(this.val$alertDialogChoiceListview);
        LinearLayout layout;
        if (this.this$1.this$0.formLayoutType == 2 || this.this$1.this$0.formLayoutType == 3) {
            layout = (LinearLayout) this.this$1.this$0.v.findViewById(R.id.linearlayoutForChoiceField);
        } else {
            layout = this.this$1.val$fieldValueContainerLayout;
        }
        int[] location = new int[2];
        // location[0] is the anchor's left edge and location[1] its top edge on screen; most
        // showAtLocation coordinates below are built from them.
        layout.getLocationOnScreen(location);
        // Every offset in this method is a multiple of scale, so 5.0f here gives 15 pixels of
        // padding at scale 3.
        this.val$toolTipMessageTop.setPadding((int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f));
        this.val$toolTipMessageBottom.setPadding((int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f));
        // Not enough room below the field: show the list above it
        if (location[1] + layout.getHeight() + totalHeightofListView > height - (((int) this.this$1.this$0.context.getResources().getDimension(R.dimen.toolbar_height)) + MobileUtil.getStatusBarHeight(this.this$1.this$0.getContext()))) {
            this.this$1.this$0.context.getResources().getDimension(R.dimen.toolbar_height);
            MobileUtil.getStatusBarHeight(this.this$1.this$0.getContext());
            // popupTop is where the list's top would sit with its bottom at the anchor's top; in
            // the example, 1500 - 400 = 1100, which clears bars of 240, so the branch at 270 is
            // used.
            int popupTop = location[1] - totalHeightofListView;
            int barsHeight = (int) this.this$1.this$0.context.getResources().getDimension(R.dimen.toolbar_height) + MobileUtil.getStatusBarHeight(this.this$1.this$0.getContext());
            // The list fits neither below nor between the bars and the field, so it is pinned just
            // under the bars with both arrows hidden.
            if (popupTop < barsHeight) {
                if (this.this$1.this$0.formLayoutType == 1) {
                    this.val$toolTipArrowTop.setVisibility(View.GONE);
                    this.val$toolTipArrowDown.setVisibility(View.GONE);
                    // Shrinks the popup by the card margins plus 20 dp-scaled units, rounded: with
                    // margins 8 and 8 and scale 2, (8+30+8-10)*2 = 72, so 1080 becomes 1008.
                    this.val$choicePopUpWindow.setWidth((int) (this.val$width - ((ZCTheme.getFormCardLeftMargin() + 30 + ZCTheme.getFormCardRightMargin() - 10) * this.this$1.this$0.scale + 0.5f)));
                    // Description type 1 moves the description into the bottom tooltip and gives
                    // the list and tooltip matching rounded-corner backgrounds so they read as one
                    // box.
                    if (this.this$1.this$0.zcField.getDescriptiontype() == 1) {
                        this.val$toolTipMessageTop.setVisibility(View.GONE);
                        this.val$toolTipMessageBottom.setVisibility(View.VISIBLE);
                        this.val$toolTipMessageBottom.setText(this.this$1.this$0.zcField.getDescriptionMessage());
                        if (Build.VERSION.SDK_INT >= 21) {
                            this.val$toolTipMessageBottom.setElevation(this.this$1.this$0.scale * 3.0f);
                        }
                        this.val$alertDialogChoiceListview.setBackground(this.this$1.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_topradius_as_background));
                        this.val$toolTipMessageBottom.setBackground(this.this$1.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottomradius_as_background));
                    }
                    // Drawn 10*scale left of the anchor and 20*scale below the bars; adding 0.5f
                    // before the int cast rounds, so 20*2.625 = 52.5 becomes 53.
                    this.val$choicePopUpWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location[0] - ((int) (this.this$1.this$0.scale * 10.0f)), barsHeight + ((int) (this.this$1.this$0.scale * 20.0f + 0.5f)));
                } else {
                    // Other layout types pin the popup under the bars as well, with no arrows, at
                    // a fixed x instead of the anchor's x.
                    this.val$toolTipArrowTop.setVisibility(View.GONE);
                    this.val$toolTipArrowDown.setVisibility(View.GONE);
                    if (this.this$1.this$0.zcField.getDescriptiontype() == 1) {
                        this.val$toolTipMessageTop.setVisibility(View.GONE);
                        this.val$toolTipMessageBottom.setVisibility(View.VISIBLE);
                        this.val$toolTipMessageBottom.setText(this.this$1.this$0.zcField.getDescriptionMessage());
                        this.val$toolTipMessageBottom.setBackground(this.this$1.this$0.getResources().getDrawable(R.drawable.tooltip_with_only_topradius_background));
                        if (Build.VERSION.SDK_INT >= 21) {
                            this.val$toolTipMessageBottom.setElevation(this.this$1.this$0.scale * 3.0f);
                        }
                        this.val$toolTipArrowDown.setFillColorArrow(Color.parseColor("#EFEFEF"));
                        this.val$alertDialogChoiceListview.setBackground(this.this$1.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottom_radius_as_background));
                    }
                    this.val$toolTipMessageBottom.setPadding((int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f));
                    if (location[1] - totalHeightofListView > ((int) this.this$1.this$0.context.getResources().getDimension(R.dimen.toolbar_height)) + MobileUtil.getStatusBarHeight(this.this$1.this$0.getContext())) {
                        PopupWindow popupWindow = this.val$choicePopUpWindow;
                        int left = ((int) (this.this$1.this$0.getResources().getDisplayMetrics().widthPixels * 0.4d)) + ((int) (this.this$1.this$0.scale * 10.0f + 0.5f));
                        int top = location[1] - totalHeightofListView;
                        double offset = this.this$1.this$0.scale * 30.0f;
                        popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, left, top - ((int) (offset + 0.5d)));
                    } else {
                        PopupWindow popupWindow2 = this.val$choicePopUpWindow;
                        // The x position is 40% of the screen width plus 10*scale; with 1080
                        // pixels and scale 3 that is 432 + 30 = 462.
                        int left = ((int) (this.this$1.this$0.getResources().getDisplayMetrics().widthPixels * 0.4d)) + ((int) (this.this$1.this$0.scale * 10.0f + 0.5f));
                        // Pinned 10*scale below the toolbar and status bar.
                        popupWindow2.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, left, barsHeight + ((int) (this.this$1.this$0.scale * 10.0f + 0.5f)));
                    }
                }
            } else {
                // The list fits above the field, so the down arrow is shown to point from the list
                // to the field beneath it.
                this.val$toolTipArrowTop.setVisibility(View.GONE);
                this.val$toolTipArrowDown.setVisibility(View.VISIBLE);
                if (this.this$1.this$0.zcField.getDescriptiontype() == 1) {
                    this.val$toolTipMessageTop.setVisibility(View.GONE);
                    this.val$toolTipMessageBottom.setVisibility(View.VISIBLE);
                    this.val$toolTipMessageBottom.setText(this.this$1.this$0.zcField.getDescriptionMessage());
                    if (Build.VERSION.SDK_INT >= 21) {
                        this.val$toolTipMessageBottom.setElevation(this.this$1.this$0.scale * 3.0f);
                    }
                    this.val$alertDialogChoiceListview.setBackground(this.this$1.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_topradius_as_background));
                    this.val$toolTipMessageBottom.setBackground(this.this$1.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottomradius_as_background));
                    this.val$toolTipArrowDown.setFillColorArrow(Color.parseColor("#EFEFEF"));
                    // measure(0, 0) measures the bottom tooltip without constraints, so
                    // getMeasuredHeight at 293 has a value before the popup is laid out.
                    this.val$toolTipMessageBottom.measure(0, 0);
                    this.val$toolTipMessageBottom.setPadding((int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f));
                    if (this.this$1.this$0.formLayoutType == 1) {
                        // On SDK levels above 19 the popup shifts 13*scale left of the anchor,
                        // otherwise 5*scale; the same pair is used at 296 and 322.
                        if (Build.VERSION.SDK_INT > 19) {
                            // The 40*scale lift, against 15*scale at 297 when there is no
                            // description, leaves room for the bottom tooltip under the list.
                            this.val$choicePopUpWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location[0] - ((int) (this.this$1.this$0.scale * 13.0f)), popupTop - ((int) (this.this$1.this$0.scale * 40.0f + 0.5f)));
                        } else {
                            this.val$choicePopUpWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location[0] - ((int) (this.this$1.this$0.scale * 5.0f)), popupTop - ((int) (this.this$1.this$0.scale * 40.0f + 0.5f)));
                        }
                    } else {
                        PopupWindow popupWindow3 = this.val$choicePopUpWindow;
                        int left = ((int) (this.this$1.this$0.getResources().getDisplayMetrics().widthPixels * 0.4d)) + ((int) (this.this$1.this$0.scale * 10.0f + 0.5f));
                        // Here the lift is the tooltip's measured height plus 8*scale, so the
                        // tooltip sits above the field.
                        popupWindow3.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, left, (popupTop - ((int) (this.this$1.this$0.scale * 8.0f))) - this.val$toolTipMessageBottom.getMeasuredHeight());
                    }
                } else if (this.this$1.this$0.formLayoutType == 1) {
                    if (Build.VERSION.SDK_INT > 19) {
                        this.val$choicePopUpWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location[0] - ((int) (this.this$1.this$0.scale * 13.0f)), popupTop - ((int) (this.this$1.this$0.scale * 15.0f + 0.5f)));
                    } else {
                        this.val$choicePopUpWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location[0] - ((int) (this.this$1.this$0.scale * 5.0f)), popupTop - ((int) (this.this$1.this$0.scale * 15.0f + 0.5f)));
                    }
                } else {
                    PopupWindow popupWindow4 = this.val$choicePopUpWindow;
                    int left = ((int) (this.this$1.this$0.getResources().getDisplayMetrics().widthPixels * 0.4d)) + ((int) (this.this$1.this$0.scale * 10.0f + 0.5f));
                    popupWindow4.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, left, popupTop - ((int) (this.this$1.this$0.scale * 15.0f)));
                }
            }
        } else {
            // The list fits below the field, so only the top arrow shows, pointing up from the
            // list to the field.
            this.val$toolTipArrowTop.setVisibility(View.VISIBLE);
            this.val$toolTipArrowDown.setVisibility(View.GONE);
            if (this.this$1.this$0.zcField.getDescriptiontype() == 1) {
                this.val$toolTipMessageTop.setVisibility(View.GONE);
                this.val$toolTipMessageBottom.setVisibility(View.VISIBLE);
                this.val$toolTipMessageBottom.setText(this.this$1.this$0.zcField.getDescriptionMessage());
                if (Build.VERSION.SDK_INT >= 21) {
                    this.val$toolTipMessageBottom.setElevation(this.this$1.this$0.scale * 3.0f);
                }
                this.val$alertDialogChoiceListview.setBackground(this.this$1.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_topradius_as_background));
                this.val$toolTipMessageBottom.setBackground(this.this$1.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottomradius_as_background));
                this.val$toolTipMessageBottom.setPadding((int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f), (int) (this.this$1.this$0.scale * 5.0f));
            }
            if (this.this$1.this$0.formLayoutType == 1) {
                if (Build.VERSION.SDK_INT > 19) {
                    // The popup's top edge sits on the anchor's bottom edge, location[1] plus its
                    // height.
                    this.val$choicePopUpWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location[0] - ((int) (this.this$1.this$0.scale * 13.0f)), location[1] + layout.getHeight());
                } else {
                    this.val$choicePopUpWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location[0] - ((int) (this.this$1.this$0.scale * 5.0f)), location[1] + layout.getHeight());
                }
            } else {
                PopupWindow popupWindow5 = this.val$choicePopUpWindow;
                int left = ((int) (this.this$1.this$0.getResources().getDisplayMetrics().widthPixels * 0.4d)) + ((int) (this.this$1.this$0.scale * 10.0f + 0.5f));
                // This case reads getMeasuredHeight rather than getHeight and overlaps the
                // anchor's bottom by 8*scale.
                popupWindow5.showAtLocation(layout, 0, left, (location[1] + layout.getMeasuredHeight()) - ((int) (this.this$1.this$0.scale * 8.0f)));
            }
        }
        // Only layout type 1 tints the field: the tint is applied if the popup is showing and is
        // removed by the dismiss listener when it closes.
        if (this.this$1.this$0.formLayoutType == 1) {
            if (this.val$choicePopUpWindow.isShowing()) {
                Drawable background = this.this$1.val$fieldValueEditText.getBackground();
                // mutate() gives this drawable its own state, so the color filter does not spread
                // to other views sharing the same background drawable.
                background.mutate();
                background.setColorFilter(MobileUtil.getThemeColor(this.this$1.this$0.mActivity), PorterDuff.Mode.SRC_ATOP);
            } else {
                // If the popup did not end up showing, any earlier tint is removed at once.
                this.this$1.val$fieldValueEditText.getBackground().clearColorFilter();
            }
            // Attached after showing and only for type 1, matching the check in
            // SingleChoicePopupDismissListener that clears the tint set at 337.
            this.val$choicePopUpWindow.setOnDismissListener(new SingleChoicePopupDismissListener(this));
        }
    }
}
