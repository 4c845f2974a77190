// Stand-in for the sign-in SDK's token (a sign-in service is not rebuilt here): an access token,
// or the status that tells why there is none.
package com.zoho.accounts.externalframework;

public class ZohoToken {

    private final String token;
    private final ZohoErrorCodes status;

    public ZohoToken(String token) {
        this(token, null);
    }

    public ZohoToken(String token, ZohoErrorCodes status) {
        this.token = token;
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public ZohoErrorCodes getStatus() {
        return status;
    }
}
