// Stand-in for the sign-in SDK's network response (a sign-in service is not rebuilt here): the
// body bytes and headers of one HTTP reply.
package com.zoho.accounts.externalframework.networking;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class IAMResponse {

    private final byte[] data;
    private final Map<String, String> headers;

    public IAMResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }

    public String getStringResponse() {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public Map<String, String> getHeader() {
        return headers;
    }
}
