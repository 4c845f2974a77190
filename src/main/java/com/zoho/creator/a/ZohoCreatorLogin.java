package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.user.ZOHOUser;

/**
 * The sign-in screen that screens send the user to when no one is signed in. It hands the user to
 * the sign-in service; once signed in, the user's initial work is done and the dashboard opens
 * (after the analytics consent question). While the server to sign in to is not known yet, the
 * server screen (SplashScreenForOnPremise) takes over instead.
 */
public class ZohoCreatorLogin extends AppCompatActivity {

	private AsyncTask<Object, Object, Object> initialWorkTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_for_progressbar);
		if (CreatorOAuthUtil.INSTANCE.isUserSignedIn(this)) {
			doInitialWorkAndOpenDashboard();
		} else if (getSharedPreferences("CreatorOnPremise", MODE_PRIVATE).getString("Client_ID", null) == null) {
			openServerScreen();
		} else {
			CreatorOAuthUtil.INSTANCE.presentAccountChooser(this, new CreatorOAuthInterface.OAuthTokenCallback() {
				@Override
				public void onTokenFetchInitiated() {
				}

				@Override
				public void onTokenFetchComplete(Bundle resultBundle) {
					CreatorOAuthUtil.INSTANCE.setZohoUserFromUserData(getApplicationContext());
					doInitialWorkAndOpenDashboard();
				}

				@Override
				public void onTokenFetchFailed(CreatorOAuthInterface.OAuthErrorCode errorCode) {
					if (errorCode != CreatorOAuthInterface.OAuthErrorCode.USER_CANCELLED) {
						Toast.makeText(ZohoCreatorLogin.this, errorCode.getIAMErrorCode(), Toast.LENGTH_LONG).show();
					}
					openServerScreen();
				}
			}, null);
		}
	}

	private void openServerScreen() {
		Intent intent = new Intent(this, SplashScreenForOnPremise.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	private void doInitialWorkAndOpenDashboard() {
		final Context context = getApplicationContext();
		initialWorkTask = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				ZOHOUser zohoUser = null;
				try {
					zohoUser = SplashScreen.getZohoUserObjectFromNetworkIfRequired(context, true);
				} catch (ZCException e) {
					e.printStackTrace();
				}
				MobileUtil.doInitialWork(context);
				return zohoUser;
			}

			@Override
			protected void onPostExecute(Object zohoUser) {
				MobileUtil.setIsFromLogin(true);
				Intent intent = new Intent(ZohoCreatorLogin.this, ZohoCreatorDashBoardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				if (zohoUser != null) {
					intent.putExtra("ZOHOUSER", (ZOHOUser) zohoUser);
				}
				showAnalyticsConsentScreenAndStartNextActivity(ZohoCreatorLogin.this, intent, (ZOHOUser) zohoUser);
			}
		};
		initialWorkTask.execute();
	}

	/**
	 * Asks the analytics consent question for the signed-in user when it is due, then starts the
	 * next screen and closes this one.
	 */
	static void showAnalyticsConsentScreenAndStartNextActivity(final Activity activity, final Intent intent, ZOHOUser zohoUser) {
		CreatorJAnalyticsUtil.setUserInstanceAndShowConsentDialog(activity, zohoUser, new AnalyticsUserConsentDialog() {
			@Override
			public void OnDismiss() {
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (initialWorkTask != null) {
			initialWorkTask.cancel(true);
		}
	}
}
