/*
 * Adapts the Zoho accounts SDK to CreatorOAuthInterface through the shared INSTANCE. init or
 * initWithBaseURL configures the SDK with client credentials and a fixed set of Creator read and
 * create scopes. presentAccountChooser shows the SDK login screen and relays its callbacks onto
 * the main thread. getToken returns either the token string or a mapped error code.
 * getCreatorErrorCodeMapping turns SDK error codes into OAuthErrorCode values, and several
 * remaining hooks are no-ops or return constants.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.manageengine.creator.a.R;
import com.zoho.accounts.externalframework.ZohoErrorCodes;
import com.zoho.accounts.externalframework.ZohoSDK;
import com.zoho.accounts.externalframework.ZohoToken;
import com.zoho.accounts.externalframework.ZohoTokenCallback;
import com.zoho.accounts.externalframework.prefsutil.NewSharedPref;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.user.ZOHOUser;

import java.util.ArrayList;
import java.util.HashMap;

public class CreatorOAuthUtil implements CreatorOAuthInterface {

    public static final CreatorOAuthUtil INSTANCE = new CreatorOAuthUtil();

    /**
     * Client id and secret are read from string resources; the trailing false is passed to the SDK
     * unchanged.
     */
    public void init(Context context) {
        ZohoSDK.getInstance(context).init(context.getString(R.string.client_id_for_individual_app), context.getString(R.string.client_secret_for_individual_app), "ZohoCreator.meta.READ,ZohoCreator.data.READ,ZohoCreator.meta.CREATE,ZohoCreator.data.CREATE", false);
    }

    public void initWithBaseURL(Context context, CreatorOAuthInfo oAuthInfo) {
        // With a null oAuthInfo the SDK is not configured by this call. Unlike init, the accounts
        // URL here comes from oAuthInfo.
        if (oAuthInfo != null) {
            ZohoSDK.getInstance(context).init(oAuthInfo.getClientID(), oAuthInfo.getClientSecret(), oAuthInfo.getAccountsURL(), "ZohoCreator.meta.READ,ZohoCreator.data.READ,ZohoCreator.meta.CREATE,ZohoCreator.data.CREATE", false);
        }
    }

    public boolean isUserSignedIn(Context context) {
        return ZohoSDK.getInstance(context).isUserSignedIn();
    }

    public void presentGoogleAccountChooser(Activity activity, final CreatorOAuthInterface.OAuthTokenCallback oAuthTokenCallback) {
        throw new RuntimeException("OAuth is not supported");
    }

    public void presentAccountChooser(Activity activity, final OAuthTokenCallback oAuthTokenCallback, String accountName) {
        HashMap<String, String> additionalParams = new HashMap<String, String>();
        // Extra parameters handed to the SDK login screen together with the callback.
        additionalParams.put("hide_signup", "true");
        additionalParams.put("hide_fs", "true");
        ZohoSDK.getInstance(activity.getApplicationContext()).presentLoginScreen(activity, new ZohoTokenCallback() {
            public void onTokenFetchInitiated() {
                // Every SDK callback is reposted to the main looper, so oAuthTokenCallback always
                // runs on the UI thread whatever thread the SDK calls from.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        oAuthTokenCallback.onTokenFetchInitiated();
                    }
                });
            }

            public void onTokenFetchComplete(ZohoToken zohoToken) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // The fetched ZohoToken is not forwarded and the callback gets a null
                        // bundle, so a caller that needs the token must call getToken.
                        oAuthTokenCallback.onTokenFetchComplete(null);
                    }
                });
            }

            public void onTokenFetchFailed(final ZohoErrorCodes errorCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        oAuthTokenCallback.onTokenFetchFailed(CreatorOAuthUtil.this.getCreatorErrorCodeMapping(errorCode));
                    }
                });
            }
        }, additionalParams);
    }

    /**
     * Returns Object because the result is either the token String or an OAuthErrorCode. The error
     * code comes back when the SDK gives a token object with no string but a status, so callers
     * must check the type.
     */
    public Object getToken(Context context) throws ZCException {
        String oauthToken = null;
        ZohoToken zohoToken = ZohoSDK.getInstance(context).getToken();
        if (zohoToken != null) {
            oauthToken = zohoToken.getToken();
        }
        if (oauthToken != null) {
            return oauthToken;
        }
        // Throws ZCException with code 10 when there is no token object or no status to map.
        if (zohoToken == null || zohoToken.getStatus() == null) {
            throw new ZCException( "Invalid token",10);
        }
        return getCreatorErrorCodeMapping(zohoToken.getStatus());
    }

    public String handleUnConfirmedUser(Context context) throws ZCException {
        return null;
    }

    public String transformURL(Context context, String baseUrl) {
        return baseUrl;
    }

    public void handleRedirection(Activity activity) {
        ZohoSDK.getInstance(activity.getApplicationContext()).handleRedirection(activity);
    }

    public void logOutFromApp(final Context context, final CreatorOAuthInterface.OAuthLogoutListener creatorOnLogoutListener) {
        ZohoSDK.getInstance(context).revoke(new ZohoSDK.OnLogoutListener() {
            public void onLogoutSuccess() {
                // Unlike presentAccountChooser, the logout callbacks run directly on whatever
                // thread the SDK uses.
                creatorOnLogoutListener.onLogoutSuccess();
            }

            public void onLogoutFailed() {
                // A failed revoke still writes null under the accounts data key before the
                // listener is told.
                new NewSharedPref(context).setIntoStoredPref("com.zoho.accounts.data", null);
                creatorOnLogoutListener.onLogoutFailed();
            }
        });
    }

    public void setZohoUserFromUserData(Context context) {
        try {
            // Installs a placeholder user made of empty strings and an empty list; a ZCException
            // from this is only printed.
            ZOHOUser.setZOHOUser(new ZOHOUser("", "", new ArrayList(1), "", ""));
        } catch (ZCException e) {
            e.printStackTrace();
        }
    }

    public void changeToCNSetup(Context context, boolean z) {

    }

    public boolean checkAndLogout(Context context) {
        return true;
    }

    /**
     * Casts the argument to ZohoErrorCodes, so another type throws ClassCastException and null
     * throws NullPointerException in the switch. For example, no_user maps to INVALID_TOKEN.
     */
    public OAuthErrorCode getCreatorErrorCodeMapping(Object errorCodeObject) {
        OAuthErrorCode errorCode;
        switch ((ZohoErrorCodes) errorCodeObject) {
            case user_cancelled:
                errorCode = OAuthErrorCode.USER_CANCELLED;
                break;
            case refresh_token_limit_reached:
                errorCode = OAuthErrorCode.REFRESH_TOKEN_LIMIT_REACHED;
                break;
            case NETWORK_ERROR:
                errorCode = OAuthErrorCode.NETWORK_ERROR;
                break;
            case INVALID_OAUTHTOKEN:
            case invalid_mobile_code:
            case no_user:
                errorCode = OAuthErrorCode.INVALID_TOKEN;
                break;
            default:
                errorCode = OAuthErrorCode.NOT_HANDLED;
                break;
        }
        // Stores the SDK code name, such as "no_user", on the shared enum constant, replacing its
        // label. The latest mapping wins for everyone holding that constant.
        errorCode.setIAMErrorCode(((ZohoErrorCodes) errorCodeObject).name());
        return errorCode;
    }
}
