/*
 * Resets the field layout's multi-select popup state when the dialog is dismissed: the popup is
 * marked hidden and the dialog and adapter references are dropped.
 */
package com.zoho.creator.a;

import android.content.DialogInterface;

class MultiChoiceDialogDismissListener implements DialogInterface.OnDismissListener {
   final MultiChoiceFieldClickListener clickListener;

   MultiChoiceDialogDismissListener(MultiChoiceFieldClickListener outer) {
      this.clickListener = outer;
   }

   public void onDismiss(DialogInterface dialog) {
      // This runs on every dismissal, however the dialog was closed.
      this.clickListener.fieldLayout.isMultiselectPopupVisible = false;
      this.clickListener.fieldLayout.multiselectAlertDialog = null;
      this.clickListener.fieldLayout.multiselectListViewAdapter = null;
   }
}
