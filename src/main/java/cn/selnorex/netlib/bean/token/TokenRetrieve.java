/*
 * Request body for security/tokenRetrieve, carrying only an access token.
 */
package cn.selnorex.netlib.bean.token;

public class TokenRetrieve {
    String accessToken;

    public TokenRetrieve(String accessToken) {
        this.accessToken = accessToken;
    }
}
