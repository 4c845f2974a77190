package com.zoho.creator.a;

/**
 * An AccessTokenFetchTask callback for callers that only need the Authorization header value
 * once it is known.
 */
public abstract class AccessTokenFetchListener implements AccessTokenFetchTask.AccessTokenFetchCallback {

	public abstract void onAccessTokenFetched(String accessToken);

	@Override
	public void onTokenFetchStart() {
	}

	@Override
	public void onTokenFetchCompleted(String accessToken) {
		onAccessTokenFetched(accessToken);
	}
}
