package com.zoho.creator.a;

import android.content.Context;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCOauthHelper;
import com.zoho.creator.framework.utils.ZOHOCreator;

/**
 * The framework's OAuth helper: every call goes to CreatorOAuthUtil with the application's
 * context.
 */
public class OAuthHelperImplementation implements ZCOauthHelper {

	private Context getContext() {
		return ZCreatorApplication.delegate.getApplicationContext();
	}

	/**
	 * The token when the sign-in SDK has one. A network failure of the token fetch is a network
	 * error (type 1); any other failure is an invalid token (type 10).
	 */
	@Override
	public String getAccessToken() throws ZCException {
		Object token = CreatorOAuthUtil.INSTANCE.getToken(getContext());
		if (token instanceof String) {
			return (String) token;
		}
		CreatorOAuthInterface.OAuthErrorCode errorCode = (CreatorOAuthInterface.OAuthErrorCode) token;
		if (CreatorOAuthInterface.OAuthErrorCode.NETWORK_ERROR.equals(errorCode)) {
			throw new ZCException(ZOHOCreator.resourceString.getString("no_network_connection"), 1);
		}
		throw new ZCException("Invalid token", 10, errorCode.getIAMErrorCode());
	}

	@Override
	public boolean isUserSignedIn() {
		return CreatorOAuthUtil.INSTANCE.isUserSignedIn(getContext());
	}

	@Override
	public boolean checkAndLogout() {
		return CreatorOAuthUtil.INSTANCE.checkAndLogout(getContext());
	}

	@Override
	public String getTransformedUrl(String url) {
		return CreatorOAuthUtil.INSTANCE.transformURL(getContext(), url);
	}
}
