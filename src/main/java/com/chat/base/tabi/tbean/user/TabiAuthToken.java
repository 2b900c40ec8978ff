package com.chat.base.tabi.tbean.user;

/**
 * Login result; the access token is sent with every request (X-Access-Token).
 */
public class TabiAuthToken {
    private String accessToken;

    /**
     * There is no setter, so the value comes only from deserializing a login result.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
