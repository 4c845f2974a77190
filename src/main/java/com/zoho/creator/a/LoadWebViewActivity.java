package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A web page of the server (the URL extra) in a web view that carries the user's token. When the
 * page asks for the device's location, the answer waits until GPS is on: if it is off, the user is
 * asked to turn it on, and ZCBaseActivity calls callback() once it is.
 */
public class LoadWebViewActivity extends ZCBaseActivity {

	private static GeolocationPermissions.Callback pendingGeolocationCallback = null;
	private static String pendingGeolocationOrigin = null;

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		setForWebview(true);
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(MobileUtil.getWebviewClientWithAuthorizationHeader());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				pendingGeolocationOrigin = origin;
				pendingGeolocationCallback = callback;
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					callback();
				} else {
					initializeMCLocation().startLocationUpdatesForWebView();
				}
			}
		});
		setContentView(webView);
		String url = getIntent().getStringExtra("URL");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Lets the page that asked have the device's location (GPS is on now).
	 */
	static void callback() {
		if (pendingGeolocationCallback != null) {
			pendingGeolocationCallback.invoke(pendingGeolocationOrigin, true, false);
			pendingGeolocationCallback = null;
			pendingGeolocationOrigin = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pendingGeolocationCallback = null;
		pendingGeolocationOrigin = null;
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
