package com.zoho.creator.a;

import android.os.AsyncTask;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class AccessTokenFetchTask extends AsyncTask<Object, Object, String> {
    private AccessTokenFetchCallback accessTokenFetchCallback;
    public interface AccessTokenFetchCallback {
        void onTokenFetchStart();
        void onTokenFetchCompleted(String accessToken);
    }

    /**
     * A null callback returns at once. With OAuth, the main thread hands the lookup to a
     * background task, and other threads get the callback directly. Without OAuth, the callback
     * only fires when a portal ID is set and a user exists. A ZCException gives the callback an
     * empty string.
     */
    public static void getAccessToken(final AccessTokenFetchCallback accessTokenFetchCallback) {

        if (accessTokenFetchCallback == null) {
            return;
        }

        try {
           if (ZOHOCreator.oAuthImplementationEnabled) {
                if (MobileUtil.isMainThread()) {
                    new AccessTokenFetchTask(accessTokenFetchCallback).execute();
                } else {
                    // Only the OAuth token gets the "Zoho-oauthtoken " prefix. The non-OAuth path
                    // passes the raw auth token.
                    accessTokenFetchCallback.onTokenFetchCompleted("Zoho-oauthtoken " + ZOHOCreator.getZCOAuthHelper().getAccessToken());
                }
            } else {
                if (ZOHOCreator.getPortalID() != 0 && ZOHOCreator.getZohoUser(true) != null) {
                    accessTokenFetchCallback.onTokenFetchCompleted(ZOHOCreator.getZohoUser(true).getAuthToken());
                }
            }
        }
        catch (ZCException e) {
            accessTokenFetchCallback.onTokenFetchCompleted("");
        }
    }

    private AccessTokenFetchTask(AccessTokenFetchCallback accessTokenFetchCallback) {
        this.accessTokenFetchCallback = accessTokenFetchCallback;
    }

    @Override
    protected void onPreExecute() {
        if (accessTokenFetchCallback != null) {
            accessTokenFetchCallback.onTokenFetchStart();
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        // Stays empty when OAuth is off or the fetch throws, so the callback gets "" instead of
        // null.
        String accessToken = "";
        if (ZOHOCreator.oAuthImplementationEnabled) {
            try {
               accessToken = "Zoho-oauthtoken " + ZOHOCreator.getZCOAuthHelper().getAccessToken();
            } catch (Exception e) {

            }
        }

        return accessToken;
    }

    @Override
    protected void onPostExecute(final String accessToken) {
        if (accessTokenFetchCallback != null) {
            accessTokenFetchCallback.onTokenFetchCompleted(accessToken);
        }
    }

}
