/*
 * Handles an OAuth redirect. It first stores three true flags in the "Login" preferences, using
 * commit so they are written synchronously before the redirect is processed. It then restarts the
 * app from the splash screen if the app was killed.
 */
package com.zoho.creator.a;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HandleRedirectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("Login", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_USER_LOGGED_IN_AFTER_THE_5_4_4_UPDATE", true);
        editor.putBoolean("IS_USER_LOGGED_IN_AFTER_THE_5_5_0_UPDATE", true);
        editor.putBoolean("IS_USER_LOGGED_IN_BOOKINGS_SCOPE", true);
        editor.commit();
        CreatorOAuthUtil.INSTANCE.handleRedirection(this);
        MobileUtil.startAppFromSplashIfAppKilled(this);
    }
}
