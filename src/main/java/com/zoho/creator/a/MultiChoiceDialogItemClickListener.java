package com.zoho.creator.a;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCFieldType;

import java.util.List;

/**
 * Toggles a multiselect item and writes the joined selection back to the field and its record
 * value.
 */
class MultiChoiceDialogItemClickListener implements AdapterView.OnItemClickListener {
   final ListView val$alertDialogListview;
   final MultiChoiceFieldClickListener this$1;

   MultiChoiceDialogItemClickListener(MultiChoiceFieldClickListener outer, ListView alertDialogListview) {
      this.this$1 = outer;
      this.val$alertDialogListview = alertDialogListview;
   }

   public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      this.this$1.this$0.fragment.setExitFormWithAlert(true);
      ZCFieldlLayoutAndroid.ChoiceListViewAdapterMultiselect adapter = (ZCFieldlLayoutAndroid.ChoiceListViewAdapterMultiselect)this.val$alertDialogListview.getAdapter();
      // Toggle first, then read the selection, so the text matches the new state.
      adapter.toogleSelect(position);
      adapter.notifyDataSetChanged();
      List selectedChoices = adapter.getselectedChoices();
      String displayText = "";
      // Display values are joined with ", ": "Red" and "Blue" give "Red, Blue". An empty selection
      // clears the text in every layout type.
      if(selectedChoices.size() != 0) {
         int index = 0;

         while(true) {
            if(index >= selectedChoices.size()) {
               break;
            }

            if(index == 0) {
               displayText = ((ZCChoice)selectedChoices.get(index)).getDisplayValue();
            } else {
               displayText = displayText + ", " + ((ZCChoice)selectedChoices.get(index)).getDisplayValue();
            }

            ++index;
         }

         this.this$1.val$fieldValueEditText.setText(displayText);
      } else if(this.this$1.this$0.formLayoutType == 1) {
         this.this$1.val$fieldValueEditText.setText("");
      } else {
         this.this$1.val$fieldValueEditText.setText("");
      }

      this.this$1.this$0.recValue.setChoiceValues(selectedChoices);
      // The previous value is copied only outside a rules pass, and only for single-choice field
      // types.
      if(!this.this$1.this$0.fragment.isRulesRunning() && ZCFieldType.isSingleChoiceField(this.this$1.this$0.zcField.getType())) {
         this.this$1.this$0.zcField.getPreviousRecordValue().setChoiceValue(this.this$1.this$0.zcField.getRecordValue().getChoiceValue());
      }

      // The rules flag is raised for the whole action run and UI rebuild, so changes made there do
      // not start a nested run.
      if(this.this$1.this$0.zcField.isFieldActionsExists() && this.this$1.this$0.zcField.isConditionField() && !this.this$1.this$0.fragment.isRulesRunning()) {
         this.this$1.this$0.fragment.setRulesRunning(true);
         this.this$1.this$0.zcField.executeFieldActions();
         this.this$1.this$0.fragment.reBuildUI();
         this.this$1.this$0.fragment.setRulesRunning(false);
      }

      // Runs last, after the record value and any rules are updated.
      this.this$1.this$0.fragment.checkAndCallOnUserInput(this.this$1.this$0.zcField);
   }
}
