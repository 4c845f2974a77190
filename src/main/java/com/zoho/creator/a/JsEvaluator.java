/*
 * Class implementing JsEvaluationListener, with two static fields, an empty nested callback
 * interface and a destroy method.
 */
package com.zoho.creator.a;

import android.os.Build;

public class JsEvaluator implements JsEvaluationListener {

    private static final boolean IS_ABOVE_KITKAT_VERSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    private static String jsContent = "";

    public interface JsEvaluationResultCallback {

    }

    public void destroy() {
        throw null;
    }
}
