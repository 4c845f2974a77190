/*
 * Persists the framework's auth token and data-center settings in the "Login" shared preferences,
 * a file that LogOutTask also edits and clears. Each call fetches the preferences through the
 * stored context, and writes use commit(), so they are synchronous.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zoho.creator.framework.interfaces.UserStorage;

public class MobileUserStorage implements UserStorage {
	
	private Context context = null;
	
	public MobileUserStorage(Context context) {
		this.context = context;
	}

	@Override
	public String loadAuthToken() {
		SharedPreferences login_preference = this.context.getSharedPreferences("Login", 0);
		return login_preference.getString("zohoAuthToken", null);
	}

	@Override
	public void saveAuthToken(String authToken) {
		SharedPreferences login_preference = this.context.getSharedPreferences("Login", 0);
		Editor edit = login_preference.edit();
		edit.putString("zohoAuthToken", authToken);
		// Every token save also sets both update flags to true; nothing in this class sets them
		// back.
		edit.putBoolean("IS_USER_LOGGED_IN_AFTER_THE_5_4_4_UPDATE", true);
		edit.putBoolean("IS_USER_LOGGED_IN_AFTER_THE_5_5_0_UPDATE", true);
		edit.commit();
	}

	@Override
	public void removeAuthToken() {
		SharedPreferences login_preference = this.context.getSharedPreferences("Login", 0);
		Editor login_edit = login_preference.edit();
		// clear() empties the whole "Login" file, not only the token, so the data-center values
		// and any other flags stored there are lost too.
		login_edit.clear();
		login_edit.commit();
	}
	
	@Override
	public void saveDataCenter(String dcl, String dclaccserver, String is_pfx) {
		SharedPreferences languagePreference = this.context.getSharedPreferences("Login", 0);

		Editor editor = languagePreference.edit();
		editor.putString("dclpfx", dcl);
		editor.putString("dclbd", dclaccserver);
		editor.putString("ispfx", is_pfx);
		editor.commit();
	}
	
	
	/**
	 * Each loader returns null when nothing has been saved under its key.
	 */
	@Override
	public String loadDclPfx() {
		SharedPreferences Login_preference = this.context.getSharedPreferences("Login", 0);
		return Login_preference.getString("dclpfx", null);
	}

	@Override
	public String loadDclBd() {
		SharedPreferences Login_preference = this.context.getSharedPreferences("Login", 0);
		return Login_preference.getString("dclbd", null);
	}

	@Override
	public String isPfx() {
		SharedPreferences Login_preference = this.context.getSharedPreferences("Login", 0);
		return Login_preference.getString("ispfx", null);
	}

}
