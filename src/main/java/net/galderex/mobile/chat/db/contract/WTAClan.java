/*
 * Maps a clan to an ORMLite row keyed by its numeric id and creates one by filling a single
 * instance inside a Builder. Equality and hashing depend only on the id, so changes to name,
 * abbreviation, color or emblem do not alter identity.
 */
package net.galderex.mobile.chat.db.contract;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class WTAClan {

    /**
     * Supplied by the caller rather than generated; ORMLite creates instances through the class's
     * implicit no-argument constructor.
     */
    @DatabaseField(id = true)
    long   clanId;

    @DatabaseField
    String name;

    @DatabaseField
    String abbreviation;

    @DatabaseField
    String color;

    @DatabaseField
    String emblemUrl;

    public long getClanId() {
        return clanId;
    }

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getColor() {
        return color;
    }

    public String getEmblemUrl() {
        return emblemUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * build() returns the same object each time, so later setter calls change a clan already
     * returned.
     */
    public static class Builder {

        private WTAClan clan = new WTAClan();

        Builder() {
            super();
        }

        /**
         * Copies every field, id included, so the result equals the source.
         */
        public Builder from(WTAClan clan) {
            this.clan.clanId = clan.clanId;
            this.clan.name = clan.name;
            this.clan.abbreviation = clan.abbreviation;
            this.clan.color = clan.color;
            this.clan.emblemUrl = clan.emblemUrl;
            return this;
        }

        public Builder clanId(long clanId) {
            this.clan.clanId = clanId;
            return this;
        }

        public Builder name(String name) {
            this.clan.name = name;
            return this;
        }

        public Builder abbreviation(String abbreviation) {
            this.clan.abbreviation = abbreviation;
            return this;
        }

        public Builder color(String color) {
            this.clan.color = color;
            return this;
        }

        public Builder emblemUrl(String emblemUrl) {
            this.clan.emblemUrl = emblemUrl;
            return this;
        }

        public WTAClan build() {
            return this.clan;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final WTAClan wtaClan = (WTAClan) o;

        return clanId == wtaClan.clanId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing the high half into the low half; for id
        // 0x100000005 that gives 1 ^ 5 = 4.
        return (int) (clanId ^ (clanId >>> 32));
    }

    @Override
    public String toString() {
        return "WTAClan{" +
                "clanId=" + clanId +
                ", name='" + name + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", color='" + color + '\'' +
                ", emblemUrl='" + emblemUrl + '\'' +
                '}';
    }
}
