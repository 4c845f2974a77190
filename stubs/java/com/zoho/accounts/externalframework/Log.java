// Stand-in for the sign-in SDK's logger (a sign-in service is not rebuilt here): network lines go
// to the Android log at debug level.
package com.zoho.accounts.externalframework;

public final class Log {

    private static final String TAG = "AccountsNetwork";

    private Log() {
    }

    public static void networkLog(String message) {
        android.util.Log.d(TAG, message);
    }
}
