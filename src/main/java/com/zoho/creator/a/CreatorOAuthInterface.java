/*
 * Declares the callbacks for OAuth logout and token fetching, and an error-code enum that carries
 * a changeable IAM error string.
 */
package com.zoho.creator.a;

import android.os.Bundle;

public interface CreatorOAuthInterface {

    interface OAuthLogoutListener {
        void onLogoutFailed();

        void onLogoutSuccess();
    }

    interface OAuthTokenCallback {
        void onTokenFetchComplete(Bundle resultBundle);

        void onTokenFetchFailed(CreatorOAuthInterface.OAuthErrorCode errorCode);

        void onTokenFetchInitiated();
    }

    /**
     * Each constant starts with a readable label in iamErrorCode. setIAMErrorCode overwrites that
     * label, and because an enum constant is a single shared instance, the new value is seen by
     * every holder of that constant.
     */
    public enum OAuthErrorCode {

        NETWORK_ERROR("Network error"),
        NOT_HANDLED("Not handled"),
        USER_CANCELLED("User cancelled"),
        REFRESH_TOKEN_LIMIT_REACHED("Refresh token limit reached"),
        ONE_AUTH_TOKEN_FETCH_FAILURE("OneAuth token fetch failure"),
        INVALID_TOKEN("Invalid token"),
        UNCONFIRMED_USER("Unconfirmed user"),
        AUTHTOKEN_INVALIDATED("Authtoken Invalidated");
        /**
         * Never assigned in the shown code, so getIAMErrorTrace returns null.
         */
        private Throwable iamErrorTrace;
        private String iamErrorCode;

        private OAuthErrorCode(String iamErrorCode) {
            this.iamErrorCode = iamErrorCode;
        }

        public void setIAMErrorCode(String errorCode) {
            this.iamErrorCode = errorCode;
        }

        public String getIAMErrorCode() {
            return this.iamErrorCode;
        }

        public Throwable getIAMErrorTrace() {
            return this.iamErrorTrace;
        }
    }
}
