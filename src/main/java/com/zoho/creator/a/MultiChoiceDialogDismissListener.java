package com.zoho.creator.a;

import android.content.DialogInterface;

/**
 * Resets the multiselect state when its dialog closes, so the next open starts with no dialog or
 * adapter.
 */
class MultiChoiceDialogDismissListener implements DialogInterface.OnDismissListener {
   final MultiChoiceFieldClickListener this$1;

   MultiChoiceDialogDismissListener(MultiChoiceFieldClickListener outer) {
      this.this$1 = outer;
   }

   public void onDismiss(DialogInterface dialog) {
      this.this$1.this$0.isMultiselectPopupVisible = false;
      this.this$1.this$0.multiselectAlertDialog = null;
      this.this$1.this$0.multiselectListViewAdapter = null;
   }
}
