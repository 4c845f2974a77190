// Stand-in for the sign-in SDK's URL helper (a sign-in service is not rebuilt here).
package com.zoho.accounts.externalframework;

import android.net.Uri;

import java.util.Map;

public final class URLUtil {

    private URLUtil() {
    }

    /** The uri with each entry of the map added as a query parameter. */
    public static Uri appendParamMap(Uri uri, Map<String, String> params) {
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }
}
