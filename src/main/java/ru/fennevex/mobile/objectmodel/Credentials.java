/*
 * Holds a signed-in account's access token, account id, expiry and nickname. The constructor fills
 * all four, and the setters replace them one at a time. No value is checked, so a null token or
 * nickname and any expiry value are stored exactly as given.
 */
package ru.fennevex.mobile.objectmodel;

/**
 * User credentals.
 */
public class Credentials {

    private String accessToken = null;
    private long accountId = 0L;
    /**
     * Starts at zero, but the only constructor always overwrites this and the other initial
     * values.
     */
    private long expiresAt = 0L;
    private String nickname = null;

    /**
     * Constructor.
     */
    public Credentials(String accessToken, long accountId, long expiresAt, String nickname) {
        this.accessToken = accessToken;
        this.accountId = accountId;
        this.expiresAt = expiresAt;
        this.nickname = nickname;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
