/*
 * Gson model of the feature check reply: three integer flags, each exposed as a boolean that is
 * true only when the value is exactly 1, so 0 or a missing key reads as false.
 */
package net.galderex.mobile.retrofit.entity;

import com.google.gson.annotations.SerializedName;

public class CheckFeatureResponse {
    @SerializedName("leaderboard")
    private int leaderboard;

    @SerializedName("mary")
    private int mary;

    @SerializedName("chat")
    private int chat;

    public boolean isChatAvailableForUser() {
        return chat == 1;
    }

    public boolean isLeaderboardAvailableForUser() {
        return leaderboard == 1;
    }

    public boolean isMaryAvailableForUser() {
        return mary == 1;
    }
}
