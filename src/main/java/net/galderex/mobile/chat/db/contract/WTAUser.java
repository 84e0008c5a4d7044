/*
 * Holds one chat user as an ORMLite table row keyed by userId, with a foreign reference to the
 * user's conversation. Instances come from Builder, because the no-argument constructor is
 * package-private. Builder fills one hidden instance field by field, or copies every field from
 * another user. Equality and hashing use userId alone, so two users with the same id but a
 * different nickname or status are equal.
 */
package net.galderex.mobile.chat.db.contract;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@DatabaseTable
public class WTAUser {

  @DatabaseField(id = true)
  String userId;

  @DatabaseField
  String nickname;

  @DatabaseField
  String rank;

  @DatabaseField
  int friendshipStatus;

  /**
   * With foreignAutoRefresh at level 1, reading a user also loads its conversation, but objects
   * that conversation refers to are not refreshed any further.
   */
  @DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
  WTAConversation conversation;

  @DatabaseField
  long clanId;

  WTAUser() {
  }

  public String getUserId() {
    return userId;
  }

  public String getNickname() {
    return nickname;
  }

  public String getRank() {
    return rank;
  }

  public int getFriendshipStatus() {
    return friendshipStatus;
  }

  public WTAConversation getConversation() {
    return conversation;
  }

  public long getClanId() {
    return clanId;
  }

  public void setConversation(WTAConversation conversation) {
    this.conversation = conversation;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public String toString() {
    return "WTAUser{"
        + "userId='" + userId + '\''
        + ", nickname='" + nickname + '\''
        + ", rank='" + rank + '\''
        + ", clanId='" + clanId + '\''
        + ", friendshipStatus=" + friendshipStatus
        + ", conversation=" + conversation
        + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    WTAUser wtaUser = (WTAUser) o;

    // userId must be non-null on this side before comparing; a null id on the other user yields
    // false.
    return userId.equals(wtaUser.userId);
  }

  @Override
  public int hashCode() {
    return userId.hashCode();
  }

  public static class Builder {

    /**
     * build hands back this same instance rather than a copy, so setters called on the builder
     * after build still change the returned user.
     */
    private WTAUser user = new WTAUser();

    Builder() {
    }

    /**
     * Copies every persisted field and shares the same conversation object reference, so later
     * setters override only the fields they touch.
     */
    public Builder from(WTAUser wta) {
      user.userId = wta.userId;
      user.nickname = wta.nickname;
      user.rank = wta.rank;
      user.conversation = wta.conversation;
      user.friendshipStatus = wta.friendshipStatus;
      user.clanId = wta.clanId;
      return this;
    }

    public Builder userId(String userId) {
      user.userId = userId;
      return this;
    }

    public Builder nickname(String nickname) {
      user.nickname = nickname;
      return this;
    }

    public Builder rank(String rank) {
      user.rank = rank;
      return this;
    }

    public Builder friendshipStatus(int friendshipStatus) {
      user.friendshipStatus = friendshipStatus;
      return this;
    }

    public Builder conversation(WTAConversation conversation) {
      user.conversation = conversation;
      return this;
    }

    public Builder clanId(long clanId) {
      user.clanId = clanId;
      return this;
    }

    public WTAUser build() {
      return user;
    }
  }

  /**
   * Represents Users' friendship status.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface FriendshipStatus {

    int NONE = 0;

    int INCOMING = 1;

    int OUTGOING = 2;

    int FRIENDS = 3;
  }
}
