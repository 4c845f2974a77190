// Stand-in for the sign-in SDK's preference store (a sign-in service is not rebuilt here): string
// values in the SDK's own shared preferences file; a null value removes the key.
package com.zoho.accounts.externalframework.prefsutil;

import android.content.Context;
import android.content.SharedPreferences;

public class NewSharedPref {

    private final SharedPreferences prefs;

    public NewSharedPref(Context context) {
        prefs = context.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE);
    }

    public void setIntoStoredPref(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().putString(key, value).commit();
        }
    }

    public String getFromStoredPref(String key) {
        return prefs.getString(key, null);
    }
}
