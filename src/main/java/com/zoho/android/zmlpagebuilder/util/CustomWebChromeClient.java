/*
 * Serves file inputs in a web page by launching a system chooser, from the host fragment or
 * activity, for content of the requested type. The WebView's callback is held until the host
 * forwards its activity result to onActivityResult. Request code 15000 pairs with the array
 * callback, and onActivityResult also answers 15001 through the single-Uri callback.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class CustomWebChromeClient extends WebChromeClient {

    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallback_lollipop;

    private WebChromeClientHelper chromeClientHelper;

    public interface WebChromeClientHelper {
        void onFileChooserIntentStart(WebChromeClient webChromeClient);

        Fragment getFragment();

        Activity getActivity();
    }

    public CustomWebChromeClient(WebChromeClientHelper client) {
        super();
        chromeClientHelper = client;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A still-pending request is answered with null before the new callback replaces it, so no
        // earlier callback is left waiting.
        if (filePathCallback_lollipop != null) {
            filePathCallback_lollipop.onReceiveValue(null);
        }
        filePathCallback_lollipop = filePathCallback;

        String acceptType = "*/*";
        // Only the first accept type is used, e.g. ["image/png", "image/jpeg"] opens "image/png".
        // No types, or an empty first entry, falls back to any type.
        if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length >= 1 && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }

        openFileChooserIntent(acceptType, 15000);

        // Returning true tells the WebView that the app will deliver the result through the
        // callback.
        return true;
    }

    private void openFileChooserIntent(String acceptType, int val) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);

        if (TextUtils.isEmpty(acceptType)) {
            i.setType("*/*");
        } else {
            i.setType(acceptType);
        }

        Intent intentChooser = Intent.createChooser(i, "");

        if (chromeClientHelper != null) {

            chromeClientHelper.onFileChooserIntentStart(this);

            // The fragment is preferred so the result reaches its onActivityResult. With no
            // helper, or no fragment or activity, nothing starts, and the callback waits until the
            // next chooser request answers it with null.
            if (chromeClientHelper.getFragment() != null) {
                chromeClientHelper.getFragment().startActivityForResult(intentChooser, val);
            } else if (chromeClientHelper.getActivity() != null) {
                chromeClientHelper.getActivity().startActivityForResult(intentChooser, val);
            }

        }
    }

    /**
     * Returns false for other request codes so the host can route them elsewhere, and true only
     * when a Uri came back. A cancelled pick or missing data delivers null. Only data.getData is
     * read, so at most one Uri is passed on.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 15001 && requestCode != 15000) {
            return false;
        }

        Uri result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            result = data.getData();
        }

        if (requestCode == 15000) {
            if (filePathCallback_lollipop != null) {
                if (result == null) {
                    filePathCallback_lollipop.onReceiveValue(null);
                } else {
                    filePathCallback_lollipop.onReceiveValue(new Uri[]{result});
                }
                // Cleared so each callback is answered only once.
                filePathCallback_lollipop = null;
            }
        } else if (requestCode == 15001) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
            }
            filePathCallback = null;
        }

        return result != null;
    }

}
