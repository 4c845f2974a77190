/*
 * WebView client that asks the user through a dialog whether to go on past SSL certificate errors.
 * With one-time consent off, each error opens its own dialog, and the answer resolves only that
 * error's handler. With it on, the first answer is kept in sslErrorHandlingState. That answer is
 * applied to every error queued while the dialog was open and to each later one.
 */
package com.zoho.creator.a;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.manageengine.creator.a.R;

import java.util.ArrayList;
import java.util.List;

public class CustomWebViewClient extends WebViewClient {

    private List<SslErrorHandler> sslErrors = new ArrayList<>(0);
    private static boolean showUserConsentDialog = true;
    private int sslErrorHandlingState = 0; //0 => Not Handled, 1 => Dialog shown, 2 => SSLError Allowed, 3 => SSLError Cancelled
    private boolean isOneTimeConsent = false;

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

        // Handlers are queued only in one-time mode and only until the user answers; in any other
        // case the list stays empty.
        if (isOneTimeConsent && (sslErrorHandlingState == 1 || sslErrorHandlingState == 0)) {
            sslErrors.add(handler);
        }

        // Either a dialog is already open (state 1), so the queued handler waits, or an answer
        // exists (state 2 or 3) and is applied at once.
        if (sslErrorHandlingState != 0 && isOneTimeConsent) {

            if (sslErrorHandlingState == 2) {
                handler.proceed();
            } else if (sslErrorHandlingState == 3) {
                handler.cancel();
            }

            return;
        }

        // Set before the dialog shows, so that errors arriving meanwhile in one-time mode are
        // queued instead of opening more dialogs.
        sslErrorHandlingState = 1;

        final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(
                view.getContext(),
                "",
                view.getContext().getResources().getString(R.string.common_sslerror_message),
                view.getContext().getResources().getString(R.string.common_rooteddevice_dialog_positivebtn_label)
        );

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                sslErrorHandlingState = 2;
                if (!isOneTimeConsent) {
                    handler.proceed();
                } else {
                    // Resolves every handler queued while the dialog was open, in arrival order,
                    // including the one that opened it.
                    while (sslErrors.size() > 0) {
                        sslErrors.get(0).proceed();
                        sslErrors.remove(0);
                    }
                }
            }
        });

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                sslErrorHandlingState = 3;
                if (!isOneTimeConsent) {
                    handler.cancel();
                } else {
                    while (sslErrors.size() > 0) {
                        sslErrors.get(0).cancel();
                        sslErrors.remove(0);
                    }
                }

            }
        });
    }

    public void setOneTimeConsent(boolean isOneTimeConsent) {
        this.isOneTimeConsent = isOneTimeConsent;
    }
}
