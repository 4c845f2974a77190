package com.zoho.creator.framework.interfaces;

import com.zoho.creator.framework.exception.ZCException;

/**
 * What the framework needs from the app's sign-in: the current access token, whether a user is
 * signed in, what to do when the server rejects the token, and the server URL as the sign-in
 * service would have it. The app hands its implementation in through ZOHOCreator.setOAuthHelper.
 */
public interface ZCOauthHelper {

	public String getAccessToken() throws ZCException;

	public boolean isUserSignedIn();

	/**
	 * Called when the server rejects the token. True means the user is to be signed out (the
	 * request then fails with the invalid-token error, type 10).
	 */
	public boolean checkAndLogout();

	public String getTransformedUrl(String url);
}
