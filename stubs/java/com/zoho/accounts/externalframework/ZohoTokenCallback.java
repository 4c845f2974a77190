// Stand-in for the sign-in SDK's token callback (a sign-in service is not rebuilt here).
package com.zoho.accounts.externalframework;

public interface ZohoTokenCallback {

    void onTokenFetchInitiated();

    void onTokenFetchComplete(ZohoToken zohoToken);

    void onTokenFetchFailed(ZohoErrorCodes errorCode);
}
