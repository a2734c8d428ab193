/*
 * Plain holder for an access token and refresh token, each read through its own getter.
 */
package com.lanlefen.vidimomobileassistant.restream;

public class TokenResponseBean {
    public String access_token;
    public String refreshToken;

    public String getAccessToken() {
        return access_token;
    }
    public String getRefreshToken() {
        return refreshToken;
    }

}
