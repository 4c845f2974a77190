// Stand-in for the sign-in SDK's blocking request (a sign-in service is not rebuilt here): an
// IAMRequest whose reply completes a future.
package com.zoho.accounts.externalframework.networking;

import com.android.volley.toolbox.RequestFuture;

import java.util.Map;

class IAMSyncRequest extends IAMRequest {

    private final RequestFuture<IAMResponse> future;

    IAMSyncRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                   RequestFuture<IAMResponse> future) {
        super(method, url, params, headers, null, future);
        this.future = future;
    }

    @Override
    void deliverIAMResponse(IAMResponse response) {
        future.onResponse(response);
    }
}
