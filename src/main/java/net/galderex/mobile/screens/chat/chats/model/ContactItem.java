/*
 * Mutable row model for one contact, holding a user id, a nickname, and blocked and selected
 * flags. Rows are compared by value across all four fields.
 */
package net.galderex.mobile.screens.chat.chats.model;

public class ContactItem {

    public String userId;

    public String nickname;

    public boolean blocked;

    public boolean selected;

    public ContactItem(String userId, String nickname, boolean blocked, boolean selected) {
        this.userId = userId;
        this.nickname = nickname;
        this.blocked = blocked;
        this.selected = selected;
    }

    /**
     * Equality includes the blocked and selected flags, so two rows for the same user stop being
     * equal once either flag differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactItem that = (ContactItem) o;

        if (blocked != that.blocked) return false;
        if (selected != that.selected) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return nickname != null ? nickname.equals(that.nickname) : that.nickname == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields with the usual 31 multiplier, so equal rows hash alike. A
        // null string contributes 0.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (blocked ? 1 : 0);
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }
}
