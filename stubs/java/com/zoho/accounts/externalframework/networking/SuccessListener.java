// Stand-in for the sign-in SDK's success callback (a sign-in service is not rebuilt here).
package com.zoho.accounts.externalframework.networking;

public interface SuccessListener {

    void onSuccess(IAMResponse response);
}
