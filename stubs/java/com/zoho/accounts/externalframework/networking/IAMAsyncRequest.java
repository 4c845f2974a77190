// Stand-in for the sign-in SDK's asynchronous request (a sign-in service is not rebuilt here): an
// IAMRequest that hands the reply to a SuccessListener.
package com.zoho.accounts.externalframework.networking;

import com.android.volley.Response;

import java.util.Map;

class IAMAsyncRequest extends IAMRequest {

    private final SuccessListener successListener;

    IAMAsyncRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                    Response.ErrorListener errorListener, SuccessListener successListener) {
        super(method, url, params, headers, null, errorListener);
        this.successListener = successListener;
    }

    @Override
    void deliverIAMResponse(IAMResponse response) {
        if (successListener != null) {
            successListener.onSuccess(response);
        }
    }
}
