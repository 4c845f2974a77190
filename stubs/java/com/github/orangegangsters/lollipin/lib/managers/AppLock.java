// Stand-in for lollipin's AppLock (the library is not served here): the app's passcode, kept as a
// SHA-256 digest under "PASSCODE" in the default shared preferences (the key the app checks), the
// fingerprint setting (kept; the stand-in lock screen asks for the passcode only) and the logo of
// the lock screen.
package com.github.orangegangsters.lollipin.lib.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppLock {

    public static final int ENABLE_PINLOCK = 0;
    public static final int DISABLE_PINLOCK = 1;
    public static final int UNLOCK_PIN = 4;

    private static final String PASSCODE_KEY = "PASSCODE";
    private static final String FINGERPRINT_KEY = "FINGERPRINT_AUTH_ENABLED";

    private final SharedPreferences prefs;
    private int logoId;

    AppLock(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Sets the passcode; null removes it. */
    public void setPasscode(String passcode) {
        if (passcode == null) {
            prefs.edit().remove(PASSCODE_KEY).apply();
        } else {
            prefs.edit().putString(PASSCODE_KEY, digest(passcode)).apply();
        }
    }

    public boolean isPasscodeSet() {
        return prefs.contains(PASSCODE_KEY);
    }

    public boolean checkPasscode(String passcode) {
        return passcode != null && digest(passcode).equals(prefs.getString(PASSCODE_KEY, null));
    }

    public boolean isFingerprintAuthEnabled() {
        return prefs.getBoolean(FINGERPRINT_KEY, false);
    }

    public void setFingerprintAuthEnabled(boolean enabled) {
        prefs.edit().putBoolean(FINGERPRINT_KEY, enabled).apply();
    }

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    private static String digest(String passcode) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(passcode.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
