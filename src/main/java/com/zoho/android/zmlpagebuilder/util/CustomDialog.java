/*
 * Dialog that reports each start to an optional listener and passes itself along, so the caller
 * learns when it comes on screen.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Used for detecting the dialog shown time on screen
 */
public class CustomDialog extends Dialog {

    private OnDialogStartListener onDialogStartListener;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no listener set, onStart acts like a plain Dialog. The listener runs after
        // super.onStart, so the dialog has already started when it is called.
        if (onDialogStartListener != null) {
            onDialogStartListener.onDialogStart(this);
        }
    }

    public void setOnDialogStartListener(OnDialogStartListener onDialogStartListener) {
        this.onDialogStartListener = onDialogStartListener;
    }
    public interface OnDialogStartListener {
        void onDialogStart(Dialog dialog);
    }
}
