// Stand-in for the sign-in SDK (a sign-in service is not rebuilt here). presentLoginScreen shows
// no login page: it signs in at once against the accounts URL the SDK was initialised with (the
// local stand-in server) through the SDK's own transport (NetworkingUtil), asking for a token
// with the password grant, and keeps the account (accounts URL, client, tokens) in its shared
// preferences, so the user stays signed in across restarts. getToken refreshes an expired access
// token off the main thread; revoke revokes the refresh token and forgets the account.
package com.zoho.accounts.externalframework;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zoho.accounts.externalframework.networking.IAMResponse;
import com.zoho.accounts.externalframework.networking.NetworkingUtil;
import com.zoho.accounts.externalframework.networking.SuccessListener;
import com.zoho.accounts.externalframework.prefsutil.NewSharedPref;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ZohoSDK {

    /** Token endpoints, relative to the accounts URL. */
    static final String TOKEN_PATH = "/oauth/v2/token";
    static final String REVOKE_PATH = "/oauth/v2/token/revoke";

    /** Key of the signed-in account's data in the SDK's preferences. */
    private static final String ACCOUNT_KEY = "com.zoho.accounts.data";
    private static final String ACCOUNTS_URL_KEY = "accounts_url";

    private static ZohoSDK instance;

    private final Context context;
    private final NewSharedPref prefs;
    private String clientId;
    private String clientSecret;
    private String scopes;

    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }

    private ZohoSDK(Context context) {
        this.context = context.getApplicationContext();
        prefs = new NewSharedPref(this.context);
    }

    public static synchronized ZohoSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoSDK(context);
        }
        return instance;
    }

    /** Sets the client; the accounts URL stays the one last given. */
    public void init(String clientId, String clientSecret, String scopes, boolean showLog) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = scopes;
    }

    public void init(String clientId, String clientSecret, String accountsUrl, String scopes, boolean showLog) {
        init(clientId, clientSecret, scopes, showLog);
        prefs.setIntoStoredPref(ACCOUNTS_URL_KEY, accountsUrl);
    }

    public boolean isUserSignedIn() {
        return account() != null;
    }

    /** Signs in at once against the accounts URL with the password grant; params are for a login page and unused. */
    public void presentLoginScreen(Activity activity, final ZohoTokenCallback callback, Map<String, String> params) {
        callback.onTokenFetchInitiated();
        final String accountsUrl = prefs.getFromStoredPref(ACCOUNTS_URL_KEY);
        if (accountsUrl == null || clientId == null) {
            callback.onTokenFetchFailed(ZohoErrorCodes.general_error);
            return;
        }
        final Map<String, String> request = clientParams(clientId, clientSecret);
        request.put("grant_type", "password");
        request.put("scope", scopes);
        NetworkingUtil.getInstance(context).post(accountsUrl + TOKEN_PATH, request, null, new SuccessListener() {
            @Override
            public void onSuccess(IAMResponse response) {
                try {
                    JSONObject reply = new JSONObject(response.getStringResponse());
                    if (!reply.has("access_token")) {
                        callback.onTokenFetchFailed(ZohoErrorCodes.no_user);
                        return;
                    }
                    JSONObject account = new JSONObject();
                    account.put("accounts_url", accountsUrl);
                    account.put("client_id", request.get("client_id"));
                    account.put("client_secret", request.get("client_secret"));
                    account.put("refresh_token", reply.optString("refresh_token"));
                    keepAccessToken(account, reply);
                    callback.onTokenFetchComplete(new ZohoToken(account.getString("access_token")));
                } catch (JSONException e) {
                    callback.onTokenFetchFailed(ZohoErrorCodes.invalid_json_response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onTokenFetchFailed(ZohoErrorCodes.NETWORK_ERROR);
            }
        });
    }

    /**
     * The access token of the signed-in user. An expired one is refreshed first, except on the
     * main thread, where the SDK's blocking request cannot wait for its reply.
     */
    public ZohoToken getToken() {
        JSONObject account = account();
        if (account == null) {
            return new ZohoToken(null, ZohoErrorCodes.no_user);
        }
        boolean expired = System.currentTimeMillis() >= account.optLong("expires_at");
        if (!expired || Looper.myLooper() == Looper.getMainLooper()) {
            return new ZohoToken(account.optString("access_token"));
        }
        Map<String, String> request = clientParams(account.optString("client_id"), account.optString("client_secret"));
        request.put("grant_type", "refresh_token");
        request.put("refresh_token", account.optString("refresh_token"));
        IAMResponse response = NetworkingUtil.getInstance(context).post(account.optString("accounts_url") + TOKEN_PATH, request, null);
        if (response == null) {
            return new ZohoToken(null, ZohoErrorCodes.NETWORK_ERROR);
        }
        try {
            JSONObject reply = new JSONObject(response.getStringResponse());
            if (!reply.has("access_token")) {
                return new ZohoToken(null, ZohoErrorCodes.INVALID_OAUTHTOKEN);
            }
            keepAccessToken(account, reply);
            return new ZohoToken(reply.getString("access_token"));
        } catch (JSONException e) {
            return new ZohoToken(null, ZohoErrorCodes.invalid_json_response);
        }
    }

    /** Sign-in needs no browser here, so no redirect ever carries a result to hand on. */
    public void handleRedirection(Activity activity) {
    }

    /** Revokes the refresh token at the accounts server; on success the account is forgotten. */
    public void revoke(final OnLogoutListener listener) {
        JSONObject account = account();
        if (account == null) {
            listener.onLogoutSuccess();
            return;
        }
        Map<String, String> request = new HashMap<>();
        request.put("token", account.optString("refresh_token"));
        NetworkingUtil.getInstance(context).post(account.optString("accounts_url") + REVOKE_PATH, request, null, new SuccessListener() {
            @Override
            public void onSuccess(IAMResponse response) {
                prefs.setIntoStoredPref(ACCOUNT_KEY, null);
                listener.onLogoutSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onLogoutFailed();
            }
        });
    }

    private static Map<String, String> clientParams(String clientId, String clientSecret) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        return params;
    }

    private void keepAccessToken(JSONObject account, JSONObject reply) throws JSONException {
        account.put("access_token", reply.getString("access_token"));
        account.put("expires_at", System.currentTimeMillis() + reply.optLong("expires_in", 3600) * 1000L);
        prefs.setIntoStoredPref(ACCOUNT_KEY, account.toString());
    }

    private JSONObject account() {
        String stored = prefs.getFromStoredPref(ACCOUNT_KEY);
        if (stored == null) {
            return null;
        }
        try {
            return new JSONObject(stored);
        } catch (JSONException e) {
            return null;
        }
    }
}
