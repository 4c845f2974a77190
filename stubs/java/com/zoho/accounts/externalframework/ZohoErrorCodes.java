// Stand-in for the sign-in SDK's error codes (a sign-in service is not rebuilt here): the codes
// the app maps and the ones this stand-in reports.
package com.zoho.accounts.externalframework;

public enum ZohoErrorCodes {
    user_cancelled,
    refresh_token_limit_reached,
    NETWORK_ERROR,
    INVALID_OAUTHTOKEN,
    invalid_mobile_code,
    no_user,
    invalid_json_response,
    general_error
}
