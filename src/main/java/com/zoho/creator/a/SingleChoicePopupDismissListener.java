/*
 * Removes the color filter from the field value edit text's background when the choice popup
 * closes, for form layout type 1 only, undoing the tint SingleChoicePopupPlacer applies while the
 * popup shows.
 */
package com.zoho.creator.a;

import android.widget.PopupWindow;

class SingleChoicePopupDismissListener implements PopupWindow.OnDismissListener {
    final SingleChoicePopupPlacer this$2;

    SingleChoicePopupDismissListener(SingleChoicePopupPlacer this$2) {
        this.this$2 = this$2;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        if (this.this$2.this$1.this$0.formLayoutType == 1) {
            this.this$2.this$1.val$fieldValueEditText.getBackground().clearColorFilter();
        }
    }
}
