/*
 * Opens the picker for a single-choice field when its value area is tapped. The layout is focused
 * first, the keyboard is hidden and any mandatory warning is cleared. Then one of three things
 * happens. While an on-user-input run is active, the click is only recorded on the fragment.
 * Non-lookup, non-external fields with at most 10 choices get an in-place picker: a dialog for
 * radio fields and a delayed, placed popup window for other types. Remaining fields start a
 * separate activity for a result, with a request code chosen by field kind. Row taps go to
 * listener objects that receive this listener.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.util.List;

class SingleChoiceFieldClickListener implements View.OnClickListener {
   /**
    * This is the owning field layout; its field, record value, fragment, activity, display and
    * scale are read throughout onClick.
    */
   final ZCFieldlLayoutAndroid this$0;
   /**
    * This is the type handed in by the creator. It is used only to exclude external fields from
    * the in-place picker, while the radio and dropdown checks read the field's own type.
    */
   final ZCFieldType val$fieldType;
   final LinearLayout val$mandatoryAlertView;
   final ProximaNovaEditText val$fieldValueEditText;
   /**
    * The free-text box and its container for the other choice. The box is shown only when the
    * current choice's key equals the allow-other key.
    */
   final ProximaNovaEditText val$allowOtherChoiceEdittext;
   final LinearLayout val$allowOtherChoiceEdittextContainer;
   /**
    * This is stored as a tag on the popup's content view so it can be reached from that view.
    */
   final LinearLayout val$fieldValueContainerLayout;

   /**
    * Parameters arrive in a different order from the fields, and each one is stored as given.
    */
   SingleChoiceFieldClickListener(ZCFieldlLayoutAndroid fieldLayout, LinearLayout mandatoryAlertView, ProximaNovaEditText fieldValueEditText, ZCFieldType fieldType, ProximaNovaEditText allowOtherChoiceEdittext, LinearLayout allowOtherChoiceEdittextContainer, LinearLayout fieldValueContainerLayout) {
      this.this$0 = fieldLayout;
      this.val$mandatoryAlertView = mandatoryAlertView;
      this.val$fieldValueEditText = fieldValueEditText;
      this.val$fieldType = fieldType;
      this.val$allowOtherChoiceEdittext = allowOtherChoiceEdittext;
      this.val$allowOtherChoiceEdittextContainer = allowOtherChoiceEdittextContainer;
      this.val$fieldValueContainerLayout = fieldValueContainerLayout;
   }

   public void onClick(View view) {
      this.this$0.requestFocus();
      // The choices are read once here. Their count, together with the lookup and external checks,
      // decides which path runs below.
      List<ZCChoice> choices = this.this$0.recValue.getChoices();
      AlertDialog dialog;
      LayoutInflater inflater;
      View dialogView;
      // The keyboard is hidden only when some view has focus, because the window token is taken
      // from that view.
      if(this.this$0.mActivity.getCurrentFocus() != null) {
         ((InputMethodManager)this.this$0.mActivity.getApplication().getSystemService("input_method")).hideSoftInputFromWindow(this.this$0.mActivity.getCurrentFocus().getWindowToken(), 0);
      }

      // Opening the picker clears a visible mandatory-field warning.
      // Dropdown fields skip the colour-filter reset.
      if(this.val$mandatoryAlertView.getVisibility() == View.VISIBLE) {
         this.val$mandatoryAlertView.setVisibility(View.GONE);
         if(!this.this$0.zcField.getType().equals(ZCFieldType.DROPDOWN)) {
            this.this$0.clearColorFiter(this.val$fieldValueEditText);
         }
      }

      // This is stored before any branch, so it is set even when the click is only recorded. The
      // lookup and large-list paths store it again.
      MobileUtil.setUserObject("choiceValue", this.this$0.recValue);
      // While an on-user-input run is active, no picker opens. The fragment is told that a choice
      // field was clicked and is given its field name.
      if(this.this$0.fragment.isOnUserInputRunning()) {
         this.this$0.fragment.setOnCLickTriggeredForChoiceFields(true);
         this.this$0.fragment.setChoiceFieldLinkName(this.this$0.zcField.getFieldName());
      } else if(!this.this$0.zcField.isLookup() && !this.val$fieldType.equals(ZCFieldType.EXTERNAL_FIELD) && choices.size() <= 10) {
         // Radio fields show a list inside an alert dialog built from the choice dialog layout.
         if(this.this$0.zcField.getType().equals(ZCFieldType.RADIO)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.mActivity);
            inflater = (LayoutInflater)this.this$0.mActivity.getSystemService("layout_inflater");
            dialogView = inflater.inflate(R.layout.choice_field_alert_dialog, (ViewGroup)null);
            ListView choiceListView = (ListView)dialogView.findViewById(R.id.alertDialogChoiceListview);
            TextView toolTipView = (ProximaNovaTextView)dialogView.findViewById(R.id.ToolTipMessageInAlert);
            ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams)choiceListView.getLayoutParams();
            // Both list margins are 8 scaled by the layout's scale; at a scale of 2.0 each is 16
            // px. The tooltip gets the same margins.
            int leftMargin = (int)(8.0F * this.this$0.scale);
            int rightMargin = (int)(8.0F * this.this$0.scale);
            listParams.setMargins(leftMargin, 0, rightMargin, 0);
            ViewGroup.MarginLayoutParams toolTipParams = (ViewGroup.MarginLayoutParams)toolTipView.getLayoutParams();
            leftMargin = (int)(8.0F * this.this$0.scale);
            rightMargin = (int)(8.0F * this.this$0.scale);
            toolTipParams.setMargins(leftMargin, 0, rightMargin, 0);
            // For description type 1, the field's description text is shown in the dialog's
            // tooltip view on a fixed background colour.
            if(this.this$0.zcField.getDescriptiontype() == 1) {
               toolTipView.setVisibility(View.VISIBLE);
               toolTipView.setText(this.this$0.zcField.getDescriptionMessage());
               toolTipView.setBackgroundColor(Color.parseColor("#EFEFEF"));
            }

            // With no choices, the dialog content is replaced by the empty-choice header, so the
            // list is not part of what is shown.
            if(choices.size() == 0) {
               dialogView = ((LayoutInflater)this.this$0.mActivity.getSystemService("layout_inflater")).inflate(R.layout.empty_choice_header, (ViewGroup)null);
               dialogView.setBackgroundDrawable(this.this$0.getResources().getDrawable(R.drawable.popup_window_without_shadow));
               builder.setView(dialogView);
            } else {
               // A transparent background lets the list and tooltip backgrounds set below show
               // through.
               dialogView.setBackgroundColor(0);
               // The adapter preselects the current choice, or nothing when the field has no value
               // yet.
               if(this.this$0.recValue.getChoiceValue() == null) {
                  choiceListView.setAdapter(new SingleSelectAdapterMaterial(this.this$0.mActivity, choices, (ZCChoice)null, true, false));
               } else {
                  choiceListView.setAdapter(new SingleSelectAdapterMaterial(this.this$0.mActivity, choices, this.this$0.recValue.getChoiceValue(), true, false));
                  // If the current choice is the allow-other option, the saved free text is
                  // restored and its box shown. Any other choice hides the box.
                  if(this.this$0.recValue.getChoiceValue().getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
                     this.val$allowOtherChoiceEdittext.setText(this.this$0.recValue.getOtherChoiceValue());
                     this.val$allowOtherChoiceEdittextContainer.setVisibility(View.VISIBLE);
                  } else {
                     this.val$allowOtherChoiceEdittextContainer.setVisibility(View.GONE);
                  }
               }

               // When the tooltip is shown, the list and tooltip get paired top-rounded and
               // bottom-rounded backgrounds so they read as one block.
               if(this.this$0.zcField.getDescriptiontype() == 1) {
                  choiceListView.setBackground(this.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_topradius_as_background_for_radio));
                  toolTipView.setBackground(this.this$0.getResources().getDrawable(R.drawable.popup_tooltip_only_with_bottomradius_as_background_for_radio));
               }

               toolTipView.setPadding((int)(16.0F * this.this$0.scale), (int)(5.0F * this.this$0.scale), (int)(5.0F * this.this$0.scale), (int)(5.0F * this.this$0.scale));
               builder.setView(dialogView);
            }

            builder.create();
            dialog = builder.show();
            MobileUtil.customizeTextInAlertDialog(dialog, this.this$0.mActivity);
            // The window background is made transparent after show, so only the inflated views'
            // own backgrounds are drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The row listener is attached after show and receives this listener, the list and the
            // dialog.
            choiceListView.setOnItemClickListener(new SingleChoiceDialogItemClickListener(this, choiceListView, dialog));
         } else {
            // Non-radio fields use a focusable popup window, and a touch outside it is allowed to
            // dismiss it.
            PopupWindow popupWindow = new PopupWindow(this.this$0.getContext());
            popupWindow.setFocusable(true);
            LayoutInflater layoutInflater = ((Activity)this.this$0.getContext()).getLayoutInflater();
            View popupView = layoutInflater.inflate(R.layout.single_select_dropdown_popup, (ViewGroup)null);
            ListView choiceListView = (ListView)popupView.findViewById(R.id.alertDialogChoiceListview);
            ProximaNovaTextView toolTipTop = (ProximaNovaTextView)popupView.findViewById(R.id.ToolTipMessageTop);
            ProximaNovaTextView toolTipBottom = (ProximaNovaTextView)popupView.findViewById(R.id.ToolTipMessageBottom);
            // The preselection and other-choice handling matches the dialog path, but the
            // adapter's two boolean flags are reversed.
            if(this.this$0.recValue.getChoiceValue() == null) {
               choiceListView.setAdapter(new SingleSelectAdapterMaterial(this.this$0.mActivity, choices, (ZCChoice)null, false, true));
            } else {
               choiceListView.setAdapter(new SingleSelectAdapterMaterial(this.this$0.mActivity, choices, this.this$0.recValue.getChoiceValue(), false, true));
               if(this.this$0.recValue.getChoiceValue().getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
                  this.val$allowOtherChoiceEdittext.setText(this.this$0.recValue.getOtherChoiceValue());
                  this.val$allowOtherChoiceEdittextContainer.setVisibility(View.VISIBLE);
               } else {
                  this.val$allowOtherChoiceEdittextContainer.setVisibility(View.GONE);
               }
            }

            choiceListView.setOnItemClickListener(new SingleChoicePopupItemClickListener(this, choiceListView, popupWindow));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // With no choices, the empty-choice header becomes the content. The list, tooltips and
            // arrows used below are still looked up in the unused popup view.
            if(choices.size() == 0) {
               View emptyView = layoutInflater.inflate(R.layout.empty_choice_header, (ViewGroup)null);
               popupWindow.setContentView(emptyView);
               emptyView.setBackgroundDrawable(this.this$0.getResources().getDrawable(R.drawable.popup_window_without_shadow));
            } else {
               popupWindow.setContentView(popupView);
            }

            popupWindow.setAnimationStyle(R.style.Popup_Animation);
            FrameLayout parentLayout = (FrameLayout)popupView.findViewById(R.id.parentLinearLayout);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e5e5e5")));
            // From API 21 on, depth comes from elevation on the popup, list and arrows. Older
            // versions use a shadow drawable instead.
            if(Build.VERSION.SDK_INT >= 21) {
               parentLayout.setBackgroundDrawable(this.this$0.getResources().getDrawable(R.drawable.popup_window_without_shadow_and_tooltip));
               popupWindow.setElevation(this.this$0.scale * 3.0F);
            } else {
               popupWindow.setBackgroundDrawable(this.this$0.getResources().getDrawable(R.drawable.popup_window_shadow_drawable));
            }

            CustomTooltipArrowView topArrow = (CustomTooltipArrowView)popupView.findViewById(R.id.Top_Popup_TooltipArrow);
            CustomTooltipArrowView downArrow = (CustomTooltipArrowView)popupView.findViewById(R.id.Down_Popup_TooltipArrow);
            topArrow.setSetShadowForView(true);
            downArrow.setSetShadowForView(true);
            parentLayout.bringToFront();
            parentLayout.requestFocus();
            if(Build.VERSION.SDK_INT >= 21) {
               choiceListView.setElevation(this.this$0.scale * 3.0F);
               downArrow.setElevation(this.this$0.scale * 3.0F);
               topArrow.setElevation(this.this$0.scale * 3.0F);
            }

            // The popup width is derived from the display width, in pixels, with a separate
            // formula for layout types 2 and 3.
            int width = this.this$0.display.getWidth();
            popupWindow.getContentView().setTag(R.id.fieldValueContainerLayout, this.val$fieldValueContainerLayout);
            // This subtracts the scaled arrow offset, the scaled card margins and 40% of the
            // display width. Example: width 1000, scale 2 and margins summing to 20 give 1000 -
            // (20 + 40.5 + 400) = 539.5, truncated to 539.
            if(this.this$0.formLayoutType == 2 || this.this$0.formLayoutType == 3) {
               double screenWidth = (double)width;
               double arrowOffset = (double)((int)(10.0F * this.this$0.scale));
               double cardMargins = (double)((float)(ZCTheme.getFormCardLeftMargin() + ZCTheme.getFormCardRightMargin()) * this.this$0.scale + 0.5F);
               double displayWidth = (double)this.this$0.getResources().getDisplayMetrics().widthPixels;
               popupWindow.setWidth((int)(screenWidth - (arrowOffset + (cardMargins + displayWidth * 0.4D))));
            } else {
               // This subtracts the scaled margins plus 30, but adds back the arrow offset. With
               // the same numbers, (50 × 2 + 0.5) - 20 = 80.5, so the width is 919.
               popupWindow.setWidth((int)(width - ((float)(ZCTheme.getFormCardLeftMargin() + 30 + ZCTheme.getFormCardRightMargin()) * this.this$0.scale + 0.5F - (float)((int)(this.this$0.scale * 10.0F)))));
            }

            // The height follows the list.
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // This transparent background replaces both popup backgrounds set earlier.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // wait for the soft keyboard to close before the popup is placed
            int delay;
            // The keyboard state is read from the activity's scroll-view container. A 100 ms delay
            // is used only when it reports the keyboard as open. The placer then receives the
            // list, both tooltips, both arrows, the popup and the display width.
            if(((SoftKeyboardHandledLinearLayout)this.this$0.fragment.getActivity().findViewById(R.id.linearlayout_scrollview)).getKeyboardState()) {
               delay = 100;
            } else {
               delay = 0;
            }

            (new Handler()).postDelayed(new SingleChoicePopupPlacer(this, choiceListView, toolTipTop, toolTipBottom, topArrow, downArrow, popupWindow, width), (long)delay);
         }
      } else {
         // Subform fields store this layout under a key suffixed with the field name, so two
         // subform choice fields do not overwrite each other. The fragment is stored before any
         // activity starts.
         if(this.this$0.zcField.isSubformField()) {
            MobileUtil.setUserObject("CHOICE_FIELD_UI_OBJECT" + this.this$0.zcField.getFieldName(), this.this$0);
         }

         MobileUtil.setUserObject("FORM_FRAGMENT_OBJ", this.this$0.fragment);
         // For the ZOHOCRM external type, a users module opens the selection activity with request
         // code 17. Otherwise a field that has a value opens DialogActivity with code 16 and no
         // transition animation, and an empty field opens the selection activity with code 9.
         if(this.this$0.zcField.getExternalFieldType().equals("ZOHOCRM")) {
            if(this.this$0.zcField.getModuleType().equalsIgnoreCase("users")) {
               Intent intent = new Intent(this.this$0.getContext(), SingleSelectChoiceActivity.class);
               intent.putExtra("ISCRM", true);
               intent.putExtra("ISUSERS", true);
               MobileUtil.setUserObject("LOOKUP_FIELD", this.this$0.zcField);
               intent.putExtra("formLayout", ZCTheme.getLayoutType());
               intent.putExtra("TOOLTIP_TYPE", this.this$0.zcField.getDescriptiontype());
               intent.putExtra("TOOLTIP_MESSAGE", this.this$0.zcField.getDescriptionMessage());
               this.this$0.fragment.startActivityForResult(intent, 17);
            } else if(this.this$0.recValue.getChoiceValue() != null) {
               Intent intent = new Intent(this.this$0.getContext(), DialogActivity.class);
               this.this$0.fragment.startActivityForResult(intent, 16);
               this.this$0.mActivity.overridePendingTransition(0, 0);
            } else {
               Intent intent = new Intent(this.this$0.getContext(), SingleSelectChoiceActivity.class);
               intent.putExtra("ISCRM", true);
               intent.putExtra("formLayout", ZCTheme.getLayoutType());
               MobileUtil.setUserObject("LOOKUP_FIELD", this.this$0.zcField);
               intent.putExtra("TOOLTIP_TYPE", this.this$0.zcField.getDescriptiontype());
               intent.putExtra("TOOLTIP_MESSAGE", this.this$0.zcField.getDescriptionMessage());
               this.this$0.fragment.startActivityForResult(intent, 9);
            }
         } else if(this.this$0.zcField.isLookup()) {
            MobileUtil.setUserObject("choiceValue", this.this$0.recValue);
            MobileUtil.setUserObject("LOOKUP_FIELD", this.this$0.zcField);
            Intent intent = new Intent(this.this$0.getContext(), SingleSelectChoiceActivity.class);
            intent.putExtra("ISFEEDBACK", this.this$0.mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false));
            intent.putExtra("formLayout", ZCTheme.getLayoutType());
            intent.putExtra("TOOLTIP_TYPE", this.this$0.zcField.getDescriptiontype());
            intent.putExtra("TOOLTIP_MESSAGE", this.this$0.zcField.getDescriptionMessage());
            this.this$0.fragment.startActivityForResult(intent, 9);
         } else if(choices.size() > 10 && !this.this$0.zcField.isLookup()) {
            MobileUtil.setUserObject("choiceValue", this.this$0.recValue);
            Intent intent = new Intent(this.this$0.getContext(), SingleSelectChoiceActivity.class);
            MobileUtil.setUserObject("LOOKUP_FIELD", this.this$0.zcField);
            intent.putExtra("formLayout", ZCTheme.getLayoutType());
            intent.putExtra("ISFEEDBACK", this.this$0.mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false));
            intent.putExtra("TOOLTIP_TYPE", this.this$0.zcField.getDescriptiontype());
            intent.putExtra("TOOLTIP_MESSAGE", this.this$0.zcField.getDescriptionMessage());
            this.this$0.fragment.startActivityForResult(intent, 13);
         }
      }

   }
}
