/*
 * Opens the multi-select picker for one choice field when the field is tapped. The click handler
 * first clears the mandatory-field alert and stores the field's record value for shared use. If
 * the fragment is running user-input logic, it only records which field was clicked. Otherwise a
 * short local list of at most 10 choices appears either in an AlertDialog for checkbox fields or
 * in an anchored PopupWindow for other types. Lookup fields and longer lists go to
 * MultiSelectActivity instead. While a dialog or popup is open, its window and adapter are kept on
 * the field layout, and the dismiss listeners clear them again.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCFieldType;

import java.util.List;

/**
 * Tap handler for a multi-choice field. It reads and writes state on the owning field layout, such
 * as its record value, the popup-visibility flag and its dialog and adapter references, so it must
 * be built with that field's views.
 */
class MultiChoiceFieldClickListener implements View.OnClickListener {
    /**
     * Owning field layout. It supplies the field model, the record value with its choices, the
     * activity, the screen scale and the form layout type, and it receives the open dialog or
     * popup and its adapter.
     */
    final  ZCFieldlLayoutAndroid fieldLayout;
    /**
     * Mandatory-field alert view. It is hidden on tap so that reopening the picker clears any
     * earlier validation error.
     */
    final  LinearLayout mandatoryAlertView;
    /**
     * Edit text that shows the field value. Its background is tinted while the popup is open in
     * form layout type 1 and untinted on dismiss.
     */
    final  ProximaNovaEditText fieldValueEditText;
    final  ZCFieldType fieldType;
    /**
     * Container around the field value. It anchors the popup in most layouts and is attached as a
     * tag to the popup's content view.
     */
    final  LinearLayout fieldValueContainerLayout;

    /**
     * Keeps references only and builds no UI. All work happens in onClick, so the same listener
     * can be reused across taps.
     */
    MultiChoiceFieldClickListener(final ZCFieldlLayoutAndroid fieldlLayoutAndroid, final LinearLayout linearLayout, final ProximaNovaEditText fieldValueEditText, final ZCFieldType zcFieldType, final LinearLayout fieldValueContainerLayout) {
        this.fieldLayout = fieldlLayoutAndroid;
        this.mandatoryAlertView = linearLayout;
        this.fieldValueEditText = fieldValueEditText;
        this.fieldType = zcFieldType;
        this.fieldValueContainerLayout = fieldValueContainerLayout;

    }

    /**
     * Works out how the choices are shown on each tap. Nothing is cached between taps: every click
     * builds a fresh dialog, popup or intent from the current record value.
     */
    @Override
    public void onClick(final View view) {
        // Focus is taken first so that other fields lose focus before the picker opens.
        this.fieldLayout.requestFocus();
        // The choice list read here is also the total used later. A checked count equal to its
        // size is shown as "All (n)".
        List<ZCChoice> choices=this.fieldLayout.recValue.getChoices();
        // Opening the picker counts as fixing the field, so a visible mandatory alert is hidden
        // and the error tint on the value box is removed.
        if(this.mandatoryAlertView.getVisibility()==View.VISIBLE){
            this.mandatoryAlertView.setVisibility(View.GONE);
            fieldLayout.clearColorFiter(fieldValueEditText);
        }

        // Publishes the record value under a shared key and copies its current selections as
        // temporary choices before any UI opens, so that later code can read the in-progress
        // selection.
        MobileUtil.setUserObject("choiceValue",fieldLayout.recValue);
        fieldLayout.zcFormMethodInterface.setTempChoices(fieldLayout.recValue.getChoiceValues());

        // While a user-input script is running, no picker is opened. The fragment is only flagged
        // with this field's name, so it can act on the click after the script finishes.
        if(fieldLayout.fragment.isOnUserInputRunning()) {
            fieldLayout.fragment.setOnCLickTriggeredForChoiceFields(true);
            fieldLayout.fragment.setChoiceFieldLinkName(fieldLayout.zcField.getFieldName());
        }else{
            // The local picker is used only for non-lookup, non-external fields with at most 10
            // choices. For example, 10 choices open locally and 11 go to MultiSelectActivity.
            if(!fieldLayout.zcField.isLookup() && !fieldType.equals(ZCFieldType.EXTERNAL_FIELD) && choices.size() <= 10) {

                // Checkbox fields get a modal AlertDialog. Every other type reaching here gets an
                // anchored PopupWindow.
                if(fieldLayout.zcField.getType().equals(ZCFieldType.CHECKBOXES)){

                    AlertDialog.Builder alertDialogBuilder =
                            new AlertDialog.Builder(fieldLayout.mActivity);

                    LayoutInflater listViewHeaderInflater = (LayoutInflater)fieldLayout.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View alertDialogView = listViewHeaderInflater.inflate(R.layout.choice_field_alert_dialog, null);

                    ListView alertDialogChoiceListview = (ListView) alertDialogView.findViewById(R.id.alertDialogChoiceListview);
                    ProximaNovaTextView toolTipText = (ProximaNovaTextView) alertDialogView.findViewById(R.id.ToolTipMessageInAlert);
                    // A description type of 1 shows the field description as a tooltip strip
                    // inside the dialog, with padding of 5 dp scaled by the screen density.
                    if (fieldLayout.zcField.getDescriptiontype() == 1) {
                        toolTipText.setVisibility(View.VISIBLE);
                        toolTipText.setText(fieldLayout.zcField.getDescriptionMessage());
                        toolTipText.setBackgroundColor(Color.parseColor("#EFEFEF"));
                        toolTipText.setPadding((int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale)
                                , (int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale));
                    }

                    alertDialogView.setBackgroundColor(Color.TRANSPARENT);
                    // Stays null when there are no choices, so the field layout then holds a null
                    // adapter while the dialog is open.
                    ZCFieldlLayoutAndroid.ChoiceListViewAdapterMultiselect listViewAdapterMultiselect = null;
                    // With no choices, an empty-state header replaces the list view as the dialog
                    // content, so the list built above is never displayed.
                    if(choices.size() == 0){
                        View choiceHeaderView = ((LayoutInflater)fieldLayout.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_choice_header,null);
                        choiceHeaderView.setBackgroundDrawable(fieldLayout.getResources().getDrawable(R.drawable.popup_window_without_shadow));
                        alertDialogBuilder.setView(choiceHeaderView);

                    }else{
                        // List and tooltip get 8 dp side margins so that they line up inside the
                        // transparent dialog window.
                        alertDialogBuilder.setView(alertDialogView);
                        ((ViewGroup.MarginLayoutParams)alertDialogChoiceListview.getLayoutParams()).setMargins((int)(8*fieldLayout.scale), 0, (int)(8*fieldLayout.scale), 0);
                        ((ViewGroup.MarginLayoutParams)toolTipText.getLayoutParams()).setMargins((int)(8*fieldLayout.scale), 0, (int)(8*fieldLayout.scale), 0);
                        // With no saved selection, null is passed as the selected values, so the
                        // adapter starts with nothing checked. Otherwise it gets the current
                        // choice values.
                        if (fieldLayout.recValue.getChoiceValues().size() == 0) {
                            listViewAdapterMultiselect = fieldLayout.new ChoiceListViewAdapterMultiselect(fieldLayout.mActivity, fieldLayout.recValue.getChoices(), null, true, fieldLayout.formLayoutType, true, true);
                            alertDialogChoiceListview.setAdapter(listViewAdapterMultiselect);
                        } else {
                            listViewAdapterMultiselect = fieldLayout.new ChoiceListViewAdapterMultiselect(fieldLayout.mActivity, fieldLayout.recValue.getChoices(), fieldLayout.recValue.getChoiceValues(), true, fieldLayout.formLayoutType, true, true);
                            alertDialogChoiceListview.setAdapter(listViewAdapterMultiselect);
                        }

                        // With a tooltip, the list takes a top-rounded background and the tooltip
                        // a bottom-rounded one, so the two read as a single card.
                        if (fieldLayout.zcField.getDescriptiontype() == 1) {
                            alertDialogChoiceListview.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_topradius_as_background_for_radio));
                            toolTipText.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottomradius_as_background_for_radio));

                        }

                        // This padding applies whether or not a tooltip is shown. It overrides the
                        // 5 dp left padding set earlier with 16 dp.
                        toolTipText.setPadding((int) (16 * fieldLayout.scale), (int) (5 * fieldLayout.scale)
                                , (int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale));
                    }


                    // The dialog comes from show(), which creates and displays it. The window
                    // background is then made transparent so that only the inflated layout's own
                    // backgrounds are visible.
                    alertDialogBuilder.create();
                    AlertDialog multiselectAlertDialog = alertDialogBuilder.show();
                    multiselectAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    MobileUtil.customizeTextInAlertDialog(multiselectAlertDialog,fieldLayout.mActivity);
                    // Records the open dialog and its adapter on the field layout. They stay set
                    // until the dismiss listener below clears them.
                    fieldLayout.isMultiselectPopupVisible = true;
                    fieldLayout.multiselectAlertDialog = multiselectAlertDialog;
                    fieldLayout.multiselectListViewAdapter = listViewAdapterMultiselect;
                    multiselectAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            fieldLayout.isMultiselectPopupVisible = false;
                            fieldLayout.multiselectAlertDialog = null;
                            fieldLayout.multiselectListViewAdapter = null;

                        }
                    });

                    // Applies the saved selections as checked rows on the list view before any
                    // clicks arrive.
                    fieldLayout.checkChosenChoices(alertDialogChoiceListview, choices);
                    alertDialogChoiceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A new MultiChoiceDialogItemClickListener handles each click first,
                            // so the summary text below reads the checked count after that
                            // listener has run.
                            new MultiChoiceDialogItemClickListener(MultiChoiceFieldClickListener.this, alertDialogChoiceListview).onItemClick(parent, view, position, id);
                            int checkedItems = alertDialogChoiceListview.getCheckedItemCount();
                            // Summary text by checked count. For 5 choices: 5 checked gives "All
                            // (5)", 0 gives "Select Option" in hint color, and 3 gives "3
                            // option(s) selected" in layout types 4 and 8, otherwise "3 selected".
                            if (checkedItems == choices.size()) {
                                fieldLayout.setFieldValueText("All (" + choices.size() + ")");
                            } else {
                                if(checkedItems==0){
                                    fieldLayout.setFieldValueText("Select Option");
                                    fieldLayout.setFieldValueTextColor(ZCTheme.LABEL_HINT_COLOR);
                                }else{
                                    if(fieldLayout.formLayoutType == 4 || fieldLayout.formLayoutType == 8){
                                        fieldLayout.setFieldValueText(checkedItems+" option(s) selected");
                                    }else{
                                        fieldLayout.setFieldValueText(checkedItems+" selected");
                                    }

                                }

                            }
                        }
                    });

                }else{


                    // Non-checkbox path: a focusable popup, so it takes input focus and outside
                    // taps can dismiss it.
                    final PopupWindow popupWindow = new PopupWindow(fieldLayout.getContext());
                    popupWindow.setFocusable(true);
                    LayoutInflater listViewHeaderInflater = ((Activity) fieldLayout.getContext()).getLayoutInflater();
                    final View view1 = listViewHeaderInflater.inflate(R.layout.single_select_dropdown_popup, null);
                    final ListView listView = view1.findViewById(R.id.alertDialogChoiceListview);
                    ZCFieldlLayoutAndroid.ChoiceListViewAdapterMultiselect listViewAdapterMultiselect;
                    // Same rule as in the dialog: with no saved selection, the adapter gets null
                    // selected values. The boolean arguments differ from the dialog adapter's.
                    if (fieldLayout.recValue.getChoiceValues().size() == 0) {
                        listViewAdapterMultiselect = fieldLayout.new ChoiceListViewAdapterMultiselect(fieldLayout.mActivity, choices, null, false, fieldLayout.formLayoutType, true, false);
                        listView.setAdapter(listViewAdapterMultiselect);
                    } else {
                        listViewAdapterMultiselect = fieldLayout.new ChoiceListViewAdapterMultiselect(fieldLayout.mActivity, choices, fieldLayout.recValue.getChoiceValues(), false, fieldLayout.formLayoutType, true, false);
                        listView.setAdapter(listViewAdapterMultiselect);
                    }
                    // Applies the saved selections to this popup's list before it is shown.
                    fieldLayout.checkChosenChoices(listView, choices);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Delegates the tap to a new MultiChoicePopupItemClickListener, then
                            // recomputes the summary from the list's checked positions.
                            new MultiChoicePopupItemClickListener(MultiChoiceFieldClickListener.this, listView).onItemClick(parent, view, position, id);
                            SparseBooleanArray checkedValues = listView.getCheckedItemPositions();
                            int size = listView.getCount();
                            // Compares the number of checked items against the choice count.
                            if (listView.getCheckedItemCount() == choices.size()) {

                                fieldLayout.setFieldValueText("All (" + choices.size() + ")");
                            } else {

                                // Counts true entries over list positions 0 to count minus 1. For
                                // example, positions 0 and 2 checked among 4 rows gives 2 and the
                                // text "2 selected".
                                int checkedCount = 0;
                                for (int i = 0; i < size; i++) {
                                    if (checkedValues.get(i)) {
                                        checkedCount = checkedCount + 1;
                                    }
                                }

                                // With nothing checked, the hint text is "Select", unlike the
                                // dialog's "Select Option", and the method returns early so no
                                // count text is set.
                                if (checkedCount == 0) {
                                    fieldLayout.setFieldValueText("Select");
                                    fieldLayout.setFieldValueTextColor(ZCTheme.LABEL_HINT_COLOR);
                                    return;
                                }
                                fieldLayout.setFieldValueText(checkedCount + " selected");
                            }
                        }
                    });



                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    // With no choices, the empty-state header becomes the content, so the list and
                    // tooltip views configured later belong to a layout that is not displayed.
                    if(choices.size() == 0){
                        View choiceHeaderView = listViewHeaderInflater.inflate(R.layout.empty_choice_header,null);
                        popupWindow.setContentView(choiceHeaderView);
                        choiceHeaderView.setBackgroundDrawable(fieldLayout.getResources().getDrawable(R.drawable.popup_window_without_shadow));
                    }else{
                        popupWindow.setContentView(view1);
                    }
                    popupWindow.setAnimationStyle(R.style.Popup_Animation);
                    // View elevation needs API 21 or later, so it is only set there.
                    if (Build.VERSION.SDK_INT >= 21)
                        listView.setElevation(3 * fieldLayout.scale);

                    FrameLayout parentLinearLayout = view1.findViewById(R.id.parentLinearLayout);
                    // The popup background is set several times in this method. The transparent
                    // ColorDrawable set after the size is computed is the one in effect when the
                    // popup shows.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e5e5e5")));
                    if (Build.VERSION.SDK_INT >= 21) {
                        parentLinearLayout.setBackgroundDrawable(fieldLayout.getResources().getDrawable(R.drawable.popup_window_without_shadow_and_tooltip));
                        popupWindow.setElevation(3 * fieldLayout.scale);
                    } else {
                        popupWindow.setBackgroundDrawable(fieldLayout.getResources().getDrawable(R.drawable.popup_window_shadow_drawable));

                    }
                    if (Build.VERSION.SDK_INT >= 21)
                        parentLinearLayout.setElevation(3 * fieldLayout.scale);

                    // Popup width is derived from the display width. For example, with width 1080,
                    // card margins of 10 and 10, and scale 2, layout types 2 and 3 get 1080 − (40
                    // + 0.5 + 432 + 20) = 587, and other layouts get 1080 − (100 + 0.5 − 20) =
                    // 999.
                    int popupWidth = fieldLayout.display.getWidth();
                    // Stores the field container on the popup's content view under the container's
                    // id key, so it can be read back from the content view.
                    popupWindow.getContentView().setTag(R.id.fieldValueContainerLayout, fieldValueContainerLayout);

                    if (fieldLayout.formLayoutType == 2 || fieldLayout.formLayoutType == 3) {
                        popupWindow.setWidth((int) (popupWidth - ((ZCTheme.getFormCardLeftMargin() + ZCTheme.getFormCardRightMargin()) * fieldLayout.scale + 0.5f + fieldLayout.getResources().getDisplayMetrics().widthPixels * 0.4 + (int)(10 * fieldLayout.scale))));
                    } else {
                        popupWindow.setWidth((int) ((popupWidth - ((ZCTheme.getFormCardLeftMargin() + 30 + ZCTheme.getFormCardRightMargin()) * fieldLayout.scale + 0.5f - (int) (fieldLayout.scale * 10)))));
                    }
                    // Height wraps the content. The actual list height is measured separately
                    // before placement, in the runnable.
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

                    fieldValueEditText.getText().length();
                    // Wait a little before positioning the popup while the soft keyboard is showing
                    SoftKeyboardHandledLinearLayout ll = (SoftKeyboardHandledLinearLayout) fieldLayout.fragment.getActivity()
                            .findViewById(R.id.linearlayout_scrollview);
                    // Positioning waits 100 ms when the soft keyboard is up and 0 ms otherwise.
                    // Either way it runs after this click handler returns.
                    int popupDelay = ll.getKeyboardState() ? 100 : 0;

                    // Everything that depends on on-screen positions is deferred into this
                    // runnable, including the arrows, the tooltip placement, the show call and the
                    // tint.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            CustomTooltipArrowView upCustomTooltipArrowView =
                                    (CustomTooltipArrowView) view1.findViewById(R.id.Top_Popup_TooltipArrow);
                            CustomTooltipArrowView downCustomTooltipArrowView =
                                    (CustomTooltipArrowView) view1.findViewById(R.id.Down_Popup_TooltipArrow);
                            // Both arrow views get shadows. Only one or neither is made visible,
                            // depending on whether the popup opens below or above the field.
                            upCustomTooltipArrowView.setSetShadowForView(true);
                            downCustomTooltipArrowView.setSetShadowForView(true);

                            ProximaNovaTextView upToolTipText = (ProximaNovaTextView) view1.findViewById(R.id.ToolTipMessageTop);
                            ProximaNovaTextView downToolTipText = (ProximaNovaTextView) view1.findViewById(R.id.ToolTipMessageBottom);

                            int screenHeight = fieldLayout.display.getHeight();
                            // The popup height is the measured total height of the list's rows,
                            // since the popup itself is sized to wrap its content.
                            int popupHeight = ZCFieldlLayoutAndroid.getTotalHeightofListView(listView);
                            int[] location = new int[2];
                            LinearLayout locationFieldContainer;
                            // In layout types 2 and 3, the popup is anchored to the choice-field
                            // container inside the field view. Other layouts use the value
                            // container.
                            if (fieldLayout.formLayoutType == 2 || fieldLayout.formLayoutType == 3) {
                                locationFieldContainer = (LinearLayout) fieldLayout.v.findViewById(R.id.linearlayoutForChoiceField);
                            } else {
                                locationFieldContainer = fieldValueContainerLayout;
                            }
                            locationFieldContainer.getLocationOnScreen(location);

                            // Bottom edge the popup would reach below the field. For example, with
                            // the field top at 1500, field height 100 and popup height 400, it is
                            // 2000. Against a 1920 screen minus a 112 toolbar and a 48 status bar,
                            // the limit is 1760, so the popup goes above.
                            int fieldHeightWithPopup = location[1] + locationFieldContainer.getHeight() + popupHeight;

                            // Not enough room below the field, so the popup goes above it
                            if (fieldHeightWithPopup > (screenHeight - ((int)fieldLayout.context.getResources().getDimension(R.dimen.toolbar_height)+ MobileUtil.getStatusBarHeight(fieldLayout.getContext())) )) {
                                // Lowest on-screen y that stays clear of the toolbar and status
                                // bar. It serves both as the limit for opening upward and as the
                                // fallback top.
                                int bottomEnoughToShowPopupUp = (int)fieldLayout.context.getResources().getDimension(R.dimen.toolbar_height)+ MobileUtil.getStatusBarHeight(fieldLayout.getContext());

                                // Top the popup would have if placed directly above the field. In
                                // the example, 1500 − 400 = 1100.
                                int topFromWhereShowingPopUpUp = location[1] - popupHeight;
                                int topUptoDoneDropdoiwnCanSeeTheTop=bottomEnoughToShowPopupUp;

                                // Fits neither below nor above. The popup is then pinned just
                                // under the toolbar, with both arrows hidden because it no longer
                                // points at the field.
                                if(topFromWhereShowingPopUpUp < topUptoDoneDropdoiwnCanSeeTheTop) {

                                    if (fieldLayout.formLayoutType == 1) {
                                        upCustomTooltipArrowView.setVisibility(View.GONE);
                                        downCustomTooltipArrowView.setVisibility(View.GONE);
                                        // Layout type 1 widens the popup here by subtracting 10
                                        // from the combined margin, before scaling, so it differs
                                        // from the earlier width.
                                        popupWindow.setWidth((int) (popupWidth - ((ZCTheme.getFormCardLeftMargin() + 30 + ZCTheme.getFormCardRightMargin() - 10) * fieldLayout.scale + 0.5f)));
                                        // In this pinned case, a description is shown in the lower
                                        // tooltip strip, styled as the bottom half of the card.
                                        if (fieldLayout.zcField.getDescriptiontype() == 1) {
                                            upToolTipText.setVisibility(View.GONE);
                                            downToolTipText.setVisibility(View.VISIBLE);
                                            downToolTipText.setText(fieldLayout.zcField.getDescriptionMessage());
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                            downToolTipText.setElevation(3*fieldLayout.scale);
                                            listView.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_topradius_as_background));
                                            downToolTipText.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottomradius_as_background));
                                            downToolTipText.setPadding((int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale)
                                                    , (int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale));
                                        }
                                        // The popup shows near the field's left edge minus 10 dp,
                                        // with its top 20 dp below the toolbar limit.
                                        popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, location[0] - (int) (10 * fieldLayout.scale), bottomEnoughToShowPopupUp + (int) (20 * fieldLayout.scale + 0.5f));
                                    } else {
                                            upCustomTooltipArrowView.setVisibility(View.GONE);
                                            downCustomTooltipArrowView.setVisibility(View.GONE);
                                        // Outside layout type 1, the description goes in the upper
                                        // tooltip strip, and the list takes the bottom-rounded
                                        // background.
                                        if (fieldLayout.zcField.getDescriptiontype() == 1) {
                                            upToolTipText.setVisibility(View.VISIBLE);
                                            downToolTipText.setVisibility(View.GONE);

                                            upToolTipText.setText(fieldLayout.zcField.getDescriptionMessage());
                                            upToolTipText.setBackground(fieldLayout.getResources().getDrawable(R.drawable.tooltip_with_only_topradius_background));
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                            upToolTipText.setElevation(3*fieldLayout.scale);
                                            downCustomTooltipArrowView.setFillColorArrow(Color.parseColor("#EFEFEF"));
                                            downToolTipText.setPadding((int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale)
                                                    , (int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale));
                                            listView.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottom_radius_as_background));
                                        }

                                        if(topFromWhereShowingPopUpUp > ((int)fieldLayout.context.getResources().getDimension(R.dimen.toolbar_height)+ MobileUtil.getStatusBarHeight(fieldLayout.getContext()))){
                                            // In layouts other than type 1, the popup's x is 40
                                            // percent of the screen width, and the popup is placed
                                            // at the toolbar limit plus an offset.
                                            popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, (int) (fieldLayout.getResources().getDisplayMetrics().widthPixels * 0.4), location[1] - popupHeight - (int) (30 * fieldLayout.scale + 0.5));
                                        }else{
                                            popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, (int) (fieldLayout.getResources().getDisplayMetrics().widthPixels * 0.4), bottomEnoughToShowPopupUp + (int) (10 * fieldLayout.scale + 0.5f));
                                        }
                                    }

                                }else{
                                    // Fits above the field. The down arrow is shown, pointing at
                                    // the field below the popup.
                                    upCustomTooltipArrowView.setVisibility(View.GONE);
                                    downCustomTooltipArrowView.setVisibility(View.VISIBLE);
                                    if (fieldLayout.zcField.getDescriptiontype() == 1) {
                                        upToolTipText.setVisibility(View.GONE);
                                        downToolTipText.setVisibility(View.VISIBLE);
                                       downToolTipText.setText(fieldLayout.zcField.getDescriptionMessage());
                                       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                       downToolTipText.setElevation(3*fieldLayout.scale);
                                       downCustomTooltipArrowView.setFillColorArrow(Color.parseColor("#EFEFEF"));
                                        listView.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_topradius_as_background));
                                        downToolTipText.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottomradius_as_background));
                                        downToolTipText.setPadding((int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale)
                                                , (int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale));
                                        // In layout type 1 with a tooltip, the popup is lifted by
                                        // 40 dp to leave room for the tooltip strip. The x offset
                                        // is 13 dp on API 21 and later and 5 dp before.
                                        if(fieldLayout.formLayoutType == 1) {
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, location[0] - (int) (13 * fieldLayout.scale), topFromWhereShowingPopUpUp - (int) (40 * fieldLayout.scale + 0.5f));
                                            }else{
                                                popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, location[0] - (int) (5 * fieldLayout.scale), topFromWhereShowingPopUpUp - (int) (40 * fieldLayout.scale + 0.5f));
                                            }
                                        }else{
                                            popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, (int) (fieldLayout.getResources().getDisplayMetrics().widthPixels * 0.4), topFromWhereShowingPopUpUp-(int)(8*fieldLayout.scale));
                                        }
                                    }else{
                                        // Without a tooltip, the popup is lifted only 15 dp. The x
                                        // offsets for each API level are the same as with a
                                        // tooltip.
                                        if(fieldLayout.formLayoutType == 1) {
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, location[0] - (int) (13 * fieldLayout.scale), topFromWhereShowingPopUpUp - (int) (15 * fieldLayout.scale + 0.5f));
                                            }else{
                                                popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, location[0] - (int) (5 * fieldLayout.scale), topFromWhereShowingPopUpUp - (int) (15 * fieldLayout.scale + 0.5f));
                                            }
                                        }else{
                                            popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, (int) (fieldLayout.getResources().getDisplayMetrics().widthPixels * 0.4), topFromWhereShowingPopUpUp - (int)(15*fieldLayout.scale));
                                        }
                                    }

                                }
                            } else {

                                // Fits below the field, which is the default case. The up arrow is
                                // shown, pointing at the field above the popup.
                                upCustomTooltipArrowView.setVisibility(View.VISIBLE);
                                downCustomTooltipArrowView.setVisibility(View.GONE);
                                if (fieldLayout.zcField.getDescriptiontype() == 1) {
                                    upToolTipText.setVisibility(View.GONE);
                                    downToolTipText.setVisibility(View.VISIBLE);
                                    downToolTipText.setText(fieldLayout.zcField.getDescriptionMessage());
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    downToolTipText.setElevation(3*fieldLayout.scale);
                                    listView.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_topradius_as_background));
                                    downToolTipText.setBackground(fieldLayout.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottomradius_as_background));
                                    downToolTipText.setPadding((int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale)
                                            , (int) (5 * fieldLayout.scale), (int) (5 * fieldLayout.scale));
                                }

                                // In layout type 1, the popup's top sits right at the field
                                // container's bottom. Other layouts place it 8 dp higher, at 40
                                // percent of the screen width.
                                if (fieldLayout.formLayoutType == 1) {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, location[0] - (int) (13 * fieldLayout.scale), location[1] + locationFieldContainer.getHeight());
                                    }else{
                                        popupWindow.showAtLocation(locationFieldContainer, Gravity.TOP | Gravity.LEFT, location[0] - (int) (5 * fieldLayout.scale), location[1] + locationFieldContainer.getHeight());
                                    }
                                } else {
                                    popupWindow.showAtLocation(locationFieldContainer, Gravity.NO_GRAVITY, (int) (fieldLayout.getResources().getDisplayMetrics().widthPixels * 0.4), location[1] + locationFieldContainer.getMeasuredHeight() - (int)(8*fieldLayout.scale));
                                }


                            }
                            // In layout type 1, the value box is tinted with the theme color only
                            // once the popup is actually showing.
                            if (fieldLayout.formLayoutType == 1 && popupWindow.isShowing()) {
                                Drawable drawable = fieldValueEditText.getBackground(); // get current EditText drawable
                                drawable.mutate(); // Makes sure this drawable instance doesn't share its state with any other drawables.
                                drawable.setColorFilter(MobileUtil.getThemeColor(fieldLayout.mActivity), PorterDuff.Mode.SRC_ATOP);
                            }
                        }
                    }, popupDelay);

                    // This check runs before the deferred runnable, so the popup has not yet been
                    // shown here. The tint for an open popup is applied inside the runnable.
                    if (fieldLayout.formLayoutType == 1) {
                        if (popupWindow.isShowing()) {
                            Drawable drawable = fieldValueEditText.getBackground(); // get current EditText drawable
                            drawable.mutate(); // Makes sure this drawable instance doesn't share its state with any other drawables.
                            drawable.setColorFilter(MobileUtil.getThemeColor(fieldLayout.mActivity), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            fieldValueEditText.getBackground().clearColorFilter();
                        }
                    }

                    // Records the popup and its adapter on the field layout. The dismiss listener
                    // below clears them again.
                    fieldLayout.isMultiselectPopupVisible=true;
                    fieldLayout.multiselectChoicePopUpWindow = popupWindow;
                    fieldLayout.multiselectListViewAdapter = listViewAdapterMultiselect;
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // On dismiss, the field layout's popup state is reset, and in layout
                            // type 1 the theme tint is removed from the value box.
                            fieldLayout.isMultiselectPopupVisible=false;
                            fieldLayout.multiselectChoicePopUpWindow = null;
                            fieldLayout.multiselectListViewAdapter = null;
                            if (fieldLayout.formLayoutType == 1) {
                                fieldValueEditText.getBackground().clearColorFilter();
                            }
                        }
                    });

                }

            }else{
                // A subform field publishes its field layout under a key that includes the field
                // name, so it can be found by that name later.
                if(fieldLayout.zcField.isSubformField()){
                    MobileUtil.setUserObject("CHOICE_FIELD_UI_OBJECT"+fieldLayout.zcField.getFieldName(),fieldLayout);
                }
                // Only lookups or lists of more than 10 choices launch MultiSelectActivity. A
                // non-lookup external field with 10 or fewer choices reaches this branch but opens
                // nothing.
                if(fieldLayout.zcField.isLookup() || choices.size()>10) {
                    // The field and fragment are passed through shared user objects, not the
                    // intent. Only the title, layout type and tooltip data go in extras.
                    MobileUtil.setUserObject("LOOKUP_FIELD",fieldLayout.zcField);
                    MobileUtil.setUserObject("FORM_FRAGMENT_OBJ",fieldLayout.fragment);
                    Intent intent = new Intent(fieldLayout.getContext(), MultiSelectActivity.class);

                    intent.putExtra("TITLE", fieldLayout.zcField.getDisplayName());
                    intent.putExtra("formLayout",ZCTheme.getLayoutType());
                    intent.putExtra("TOOLTIP_TYPE", fieldLayout.zcField.getDescriptiontype());
                    intent.putExtra("TOOLTIP_MESSAGE", fieldLayout.zcField.getDescriptionMessage());
                    // Request code 1 means no existing selection: either no values, or exactly one
                    // value equal to "". Any other selection uses request code 2 and sets the
                    // MULTISELECTED_FRAGMENT extra.
                    if(fieldLayout.recValue.getChoiceValues().size() == 0 || (fieldLayout.recValue.getChoiceValues().size() == 1 && fieldLayout.recValue.getChoiceValues().get(0).getValue().equals(""))){
                        fieldLayout.fragment.startActivityForResult(intent, 1);
                    }else{
                        intent.putExtra("MULTISELECTED_FRAGMENT", true);
                        fieldLayout.fragment.startActivityForResult(intent, 2);
                    }

                }
            }
        }
    }
}
