/*
 * Handles a tap in the single-choice list shown inside an AlertDialog. It toggles the tapped row
 * in the SingleSelectAdapterMaterial, writes the outcome into recValue and the field's edit texts,
 * then syncs the previous value, runs field actions and reports user input before closing the
 * dialog. All state it touches belongs to the enclosing SingleChoiceFieldClickListener (this$1)
 * and its this$0 layout, whose fragment, recValue and zcField the popup handler uses the same way.
 * The other-choice key takes its own path, which opens a free-text box and the keyboard instead of
 * completing the entry.
 */
package com.zoho.creator.a;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

class SingleChoiceDialogItemClickListener implements AdapterView.OnItemClickListener {
    final SingleChoiceFieldClickListener this$1;
    final AlertDialog val$alertDialog;
    final ListView val$alertDialogListview;

    SingleChoiceDialogItemClickListener(SingleChoiceFieldClickListener this$1, ListView listView, AlertDialog alertDialog) {
        this.this$1 = this$1;
        this.val$alertDialogListview = listView;
        this.val$alertDialog = alertDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.this$1.this$0.fragment.setExitFormWithAlert(true);
        SingleSelectAdapterMaterial singleSelectAdapterMaterial = (SingleSelectAdapterMaterial) this.val$alertDialogListview.getAdapter();
        // toogleSelect flips the row's selection and returns the resulting ZCChoice; a null return
        // is handled below as no selection, clearing both the choice and the other-choice value.
        ZCChoice choice = singleSelectAdapterMaterial.toogleSelect(position);
        singleSelectAdapterMaterial.notifyDataSetChanged();
        if (choice != null) {
            if (choice.getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
                this.this$1.val$allowOtherChoiceEdittext.setText("");
                this.this$1.val$allowOtherChoiceEdittextContainer.setVisibility(View.VISIBLE);
                // The other-choice entry shows its raw getValue() in the field, while ordinary
                // choices show getDisplayValue() at 46.
                this.this$1.val$fieldValueEditText.setText(choice.getValue());
                // Focus leaves the container and moves to the other-choice edit text, which was
                // just emptied, so typing goes there once the keyboard is toggled on.
                this.this$1.val$allowOtherChoiceEdittextContainer.clearFocus();
                this.this$1.val$allowOtherChoiceEdittext.requestFocus();
                this.this$1.this$0.recValue.setChoiceValue(choice);
                this.this$1.this$0.setFieldProperties(this.this$1.val$allowOtherChoiceEdittext, this.this$1.val$mandatoryAlertView);
                ((InputMethodManager) this.this$1.this$0.getContext().getSystemService("input_method")).toggleSoftInput(2, 1);
            } else {
                this.this$1.val$allowOtherChoiceEdittextContainer.setVisibility(View.GONE);
                this.this$1.this$0.recValue.setChoiceValue(choice);
                // Picking an ordinary choice drops any earlier other-choice text, so no stale free
                // text stays stored with the new choice.
                this.this$1.this$0.recValue.setOtherChoiceValue(null);
                this.this$1.val$fieldValueEditText.setText(choice.getDisplayValue());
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
        // The previous record value is copied from the current choice only outside a rule pass;
        // while rules run it keeps its old value.
        if (!this.this$1.this$0.fragment.isRulesRunning() && ZCFieldType.isSingleChoiceField(this.this$1.this$0.zcField.getType())) {
            this.this$1.this$0.zcField.getPreviousRecordValue().setChoiceValue(this.this$1.this$0.zcField.getRecordValue().getChoiceValue());
        }
        // The rules-running flag is set around executeFieldActions and reBuildUI, so this block
        // and the sync at 58 do not run again for changes made during that pass.
        if (this.this$1.this$0.zcField.isFieldActionsExists() && this.this$1.this$0.zcField.isConditionField() && !this.this$1.this$0.fragment.isRulesRunning()) {
            this.this$1.this$0.fragment.setRulesRunning(true);
            this.this$1.this$0.zcField.executeFieldActions();
            this.this$1.this$0.fragment.reBuildUI();
            this.this$1.this$0.fragment.setRulesRunning(false);
        }
        // The input callback is skipped for the other-choice entry, whose text box is still empty;
        // a null choice still reports the cleared value.
        if (choice == null || !choice.getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
            this.this$1.this$0.fragment.checkAndCallOnUserInput(this.this$1.this$0.zcField);
        }
        // The dialog closes only after the record, the previous value and the rules have all been
        // updated.
        this.val$alertDialog.dismiss();
    }
}
