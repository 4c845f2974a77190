/*
 * Handles a tap on a row of the multi-select choice list shown inside the alert dialog. The tap
 * toggles that row in the list's multiselect adapter. The field's display text is rebuilt from the
 * adapter's selected choices, and the same list is stored on the field layout's record value.
 * Unless rules are already running, the field's actions may then run and the form UI is rebuilt.
 * Finally the fragment is given the chance to react to user input.
 */
package com.zoho.creator.a;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCFieldType;

import java.util.List;

class MultiChoiceDialogItemClickListener implements AdapterView.OnItemClickListener {
   final ListView alertDialogListview;
   final MultiChoiceFieldClickListener clickListener;

   MultiChoiceDialogItemClickListener(MultiChoiceFieldClickListener outer, ListView alertDialogListview) {
      this.clickListener = outer;
      this.alertDialogListview = alertDialogListview;
   }

   public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      // Any tapped row flags the fragment to alert on exit, even when the tap removes the last
      // selection.
      this.clickListener.fieldLayout.fragment.setExitFormWithAlert(true);
      // The adapter comes from the held list view, not the parent argument. The cast fails if that
      // list holds any other adapter type.
      ZCFieldlLayoutAndroid.ChoiceListViewAdapterMultiselect adapter = (ZCFieldlLayoutAndroid.ChoiceListViewAdapterMultiselect)this.alertDialogListview.getAdapter();
      adapter.toogleSelect(position);
      adapter.notifyDataSetChanged();
      // This is read after the toggle, so it already reflects this tap.
      List selectedChoices = adapter.getselectedChoices();
      String displayText = "";
      // Display values are joined with ", " in the adapter's order. With Red and Blue selected the
      // text is "Red, Blue"; a single choice gives its value alone.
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

         this.clickListener.fieldValueEditText.setText(displayText);
      } else if(this.clickListener.fieldLayout.formLayoutType == 1) {
         this.clickListener.fieldValueEditText.setText("");
      } else {
         this.clickListener.fieldValueEditText.setText("");
      }

      // The record value gets the same list the text was built from, so the text and the value
      // match.
      this.clickListener.fieldLayout.recValue.setChoiceValues(selectedChoices);
      // Outside a rules run, single-choice field types copy their current choice into the previous
      // record value.
      if(!this.clickListener.fieldLayout.fragment.isRulesRunning() && ZCFieldType.isSingleChoiceField(this.clickListener.fieldLayout.zcField.getType())) {
         this.clickListener.fieldLayout.zcField.getPreviousRecordValue().setChoiceValue(this.clickListener.fieldLayout.zcField.getRecordValue().getChoiceValue());
      }

      // The rules-running flag blocks re-entry: while it is set, a nested call skips this block
      // and the copy above. It is cleared only after reBuildUI returns, so an exception in either
      // call leaves it set.
      if(this.clickListener.fieldLayout.zcField.isFieldActionsExists() && this.clickListener.fieldLayout.zcField.isConditionField() && !this.clickListener.fieldLayout.fragment.isRulesRunning()) {
         this.clickListener.fieldLayout.fragment.setRulesRunning(true);
         this.clickListener.fieldLayout.zcField.executeFieldActions();
         this.clickListener.fieldLayout.fragment.reBuildUI();
         this.clickListener.fieldLayout.fragment.setRulesRunning(false);
      }

      // This runs last, after the record value and any rebuilt UI are in place.
      this.clickListener.fieldLayout.fragment.checkAndCallOnUserInput(this.clickListener.fieldLayout.zcField);
   }
}
