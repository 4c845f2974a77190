/*
 * Handles a tap in the single-choice list shown in a PopupWindow, following the dialog handler's
 * steps. It toggles the row in SingleSelectAdapterMaterial, stores the choice or other-choice
 * state in recValue and the edit texts, syncs the previous value and runs field actions under the
 * rules-running flag. It then closes the popup and reports user input. It differs in an early exit
 * for the feedback form's Email field and in dismissing the popup before the input callback rather
 * than after it.
 */
package com.zoho.creator.a;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

class SingleChoicePopupItemClickListener implements AdapterView.OnItemClickListener {
    final SingleChoiceFieldClickListener this$1;
    final ListView val$alertDialogChoiceListview;
    final PopupWindow val$choicePopUpWindow;

    SingleChoicePopupItemClickListener(SingleChoiceFieldClickListener this$1, ListView listView, PopupWindow popupWindow) {
        this.this$1 = this$1;
        this.val$alertDialogChoiceListview = listView;
        this.val$choicePopUpWindow = popupWindow;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Assigned inside the feedback-form test from getItem, which reads the row without
        // toggling its selection.
        ZCChoice choice;
        // The exit alert is flagged before the early return, so even a tap that changes nothing
        // sets it.
        this.this$1.this$0.fragment.setExitFormWithAlert(true);
        SingleSelectAdapterMaterial singleSelectAdapterMaterial = (SingleSelectAdapterMaterial) this.val$alertDialogChoiceListview.getAdapter();
        // In the feedback form, re-selecting the current e-mail choice does nothing
        if (this.this$1.this$0.fragment.isFeedBackForm() && this.this$1.this$0.zcField.getFieldName().equals("Email") && (choice = singleSelectAdapterMaterial.getItem(position)) != null && this.this$1.this$0.recValue.getChoiceValue() != null && this.this$1.this$0.recValue.getChoiceValue().getKey().equals(choice.getKey())) {
            // Returning here skips toogleSelect and dismiss, so the popup stays open with the
            // selection unchanged.
            return;
        }
        // From here on the tap toggles the row; a null result is handled as no selection and
        // clears both stored values.
        ZCChoice selectedChoice = singleSelectAdapterMaterial.toogleSelect(position);
        singleSelectAdapterMaterial.notifyDataSetChanged();
        if (selectedChoice != null) {
            if (selectedChoice.getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
                this.this$1.val$allowOtherChoiceEdittext.setText("");
                this.this$1.val$allowOtherChoiceEdittextContainer.setVisibility(View.VISIBLE);
                // As in the dialog handler, the other-choice entry shows its raw getValue(), not
                // its display value.
                this.this$1.val$fieldValueEditText.setText(selectedChoice.getValue());
                this.this$1.val$allowOtherChoiceEdittextContainer.clearFocus();
                this.this$1.val$allowOtherChoiceEdittext.requestFocus();
                this.this$1.this$0.recValue.setChoiceValue(selectedChoice);
                ((InputMethodManager) this.this$1.this$0.getContext().getSystemService("input_method")).toggleSoftInput(2, 1);
                // Here the keyboard is toggled before setFieldProperties runs on the other-choice
                // box, the reverse of the dialog handler's order.
                this.this$1.this$0.setFieldProperties(this.this$1.val$allowOtherChoiceEdittext, this.this$1.val$mandatoryAlertView);
            } else {
                this.this$1.val$allowOtherChoiceEdittextContainer.setVisibility(View.GONE);
                this.this$1.this$0.recValue.setChoiceValue(selectedChoice);
                // An ordinary choice discards any earlier free text so it is not kept alongside
                // the new choice.
                this.this$1.this$0.recValue.setOtherChoiceValue(null);
                this.this$1.val$fieldValueEditText.setText(selectedChoice.getDisplayValue());
            }
        } else {
            this.this$1.val$allowOtherChoiceEdittextContainer.setVisibility(View.GONE);
            if (this.this$1.this$0.formLayoutType == 1) {
                this.this$1.val$fieldValueEditText.setText("");
            } else {
                this.this$1.val$fieldValueEditText.setText("");
            }
            this.this$1.this$0.recValue.setChoiceValue(null);
            this.this$1.this$0.recValue.setOtherChoiceValue(null);
        }
        if (!this.this$1.this$0.fragment.isRulesRunning() && ZCFieldType.isSingleChoiceField(this.this$1.this$0.zcField.getType())) {
            // Outside a rule pass the previous record value is set to the current choice; during a
            // pass it is left alone.
            this.this$1.this$0.zcField.getPreviousRecordValue().setChoiceValue(this.this$1.this$0.zcField.getRecordValue().getChoiceValue());
        }
        if (this.this$1.this$0.zcField.isFieldActionsExists() && this.this$1.this$0.zcField.isConditionField() && !this.this$1.this$0.fragment.isRulesRunning()) {
            // The flag stays true while actions run and the UI is rebuilt, so neither this block
            // nor the sync at 154 runs again during that pass.
            this.this$1.this$0.fragment.setRulesRunning(true);
            this.this$1.this$0.zcField.executeFieldActions();
            this.this$1.this$0.fragment.reBuildUI();
            this.this$1.this$0.fragment.setRulesRunning(false);
        }
        // The popup is dismissed before the input callback, so that callback runs with the popup
        // already closed.
        this.val$choicePopUpWindow.dismiss();
        // The other-choice entry is not reported yet because its text box has just been emptied; a
        // cleared selection is reported.
        if (selectedChoice == null || !selectedChoice.getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
            this.this$1.this$0.fragment.checkAndCallOnUserInput(this.this$1.this$0.zcField);
        }
    }
}
