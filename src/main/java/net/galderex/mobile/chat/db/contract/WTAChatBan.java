/*
 * Persists one chat ban as an ORMLite table row and creates it through a Builder whose fields
 * start as empty strings and UNKNOWN. The Builder collects values, maps an integer source code
 * through BanSource.from, and hands them to the package-private constructor; from() seeds it from
 * an existing ban. Equality and hashing use the six ban fields but not the generated row id.
 */
package net.galderex.mobile.chat.db.contract;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class WTAChatBan {

    /**
     * Assigned by ORMLite on insert; bans built by the Builder keep the default 0 until saved, and
     * it is left out of equals and hashCode.
     */
    @DatabaseField(generatedId = true)
    private long     id;

    @DatabaseField
    String           userId;

    @DatabaseField
    String           component;

    @DatabaseField
    String           banId;

    @DatabaseField
    String           reason;

    @DatabaseField
    String           setter;

    /**
     * Stored as the constant's name, while Builder.source(int) picks constants by position, so
     * reordering BanSource changes how integer codes map but not how saved rows read back.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    BanSource        source;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    WTAChatBan() {
    }

    WTAChatBan(String userId, String component, String banId, String reason, String setter, BanSource source) {
        this.userId = userId;
        this.component = component;
        this.banId = banId;
        this.reason = reason;
        this.setter = setter;
        this.source = source;
    }

    public String getUserId() {
        return userId;
    }

    public String getComponent() {
        return component;
    }

    public String getBanId() {
        return banId;
    }

    public String getReason() {
        return reason;
    }

    public String getSetter() {
        return setter;
    }

    public BanSource getSource() {
        return source;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Because every field starts non-null, a ban built without explicit setters meets the
     * null-free comparisons in equals and hashCode; passing null to a setter removes that
     * guarantee.
     */
    public static class Builder {

        private String    userId      = "";
        private String    component   = "";
        private String    banId       = "";
        private String    reason      = "";
        private String    setter      = "";
        private BanSource source      = BanSource.UNKNOWN;

        Builder() {
            super();
        }

        /**
         * Copies every column except id, so the result describes the same ban but builds as a
         * fresh, unsaved row.
         */
        public Builder from(WTAChatBan ban) {
            userId = ban.userId;
            component = ban.component;
            banId = ban.banId;
            reason = ban.reason;
            setter = ban.setter;
            source = ban.source;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder component(String component) {
            this.component = component;
            return this;
        }

        public Builder banId(String banId) {
            this.banId = banId;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setter(String setter) {
            this.setter = setter;
            return this;
        }

        /**
         * For example, 2 becomes CLIENT and 7 becomes UNKNOWN, since BanSource.from falls back
         * when the code is past the last constant.
         */
        public Builder source(int source) {
            this.source = BanSource.from(source);
            return this;
        }

        public WTAChatBan build() {
            return new WTAChatBan(userId, component, banId, reason, setter, source);
        }
    }

    /**
     * Fields are compared by calling equals on this object's values, so each must be non-null
     * here; string comparison is case-sensitive.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final WTAChatBan that = (WTAChatBan) o;

        if (!userId.equals(that.userId)) {
            return false;
        }
        if (!component.equals(that.component)) {
            return false;
        }
        if (!banId.equals(that.banId)) {
            return false;
        }
        if (!reason.equals(that.reason)) {
            return false;
        }
        if (!setter.equals(that.setter)) {
            return false;
        }
        return source == that.source;

    }

    @Override
    public int hashCode() {
        // Combines the same fields equals compares, multiplying by 31 at each step, so equal bans
        // hash equally.
        int result = userId.hashCode();
        result = 31 * result + component.hashCode();
        result = 31 * result + banId.hashCode();
        result = 31 * result + reason.hashCode();
        result = 31 * result + setter.hashCode();
        result = 31 * result + source.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "WTAChatBan{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", component='" + component + '\'' +
                ", banId='" + banId + '\'' +
                ", reason='" + reason + '\'' +
                ", setter='" + setter + '\'' +
                ", source=" + source +
                '}';
    }
}
