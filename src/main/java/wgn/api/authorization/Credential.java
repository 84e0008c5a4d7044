package wgn.api.authorization;

import wgn.api.wotobject.Cluster;

/**
 * What a login leaves behind: the account, its access token with its expiry (seconds since the
 * epoch) and the cluster it belongs to.
 */
public class Credential {
    private final Long mAccountId;
    private final String mNickname;
    private final String mAccessToken;
    private final Long mExpiresAt;
    private final Cluster mCluster;

    public Credential(Long accountId, String nickname, String accessToken, Long expiresAt, Cluster cluster) {
        mAccountId = accountId;
        mNickname = nickname;
        mAccessToken = accessToken;
        mExpiresAt = expiresAt;
        mCluster = cluster;
    }

    public Long getAccountId() {
        return mAccountId;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public Long getExpiresAt() {
        return mExpiresAt;
    }

    public Cluster getCluster() {
        return mCluster;
    }
}
