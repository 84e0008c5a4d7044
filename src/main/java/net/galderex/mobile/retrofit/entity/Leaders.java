/*
 * Gson model of the locate reply: a distance and a map from a numeric key to Player stats. Player
 * equality and hashing cover all five player fields, so two players with the same values compare
 * equal.
 */
package net.galderex.mobile.retrofit.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Leaders {

    @SerializedName("distance")
    double distance;

    @SerializedName("data")
    Map<Long, Player> data = new HashMap<>();

    public double getDistance() {
        return distance;
    }

    /**
     * Returns the live map, so a caller's changes alter this object.
     */
    public Map<Long, Player> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Leaders{" +
                "distance=" + distance +
                ", data=" + data +
                '}';
    }

    public static class Player {
        @SerializedName("win_ratio")
        double winRatio;

        @SerializedName("xp_avg")
        double xpAvg;

        @SerializedName("damage_avg")
        double damageAvg;

        @SerializedName("assist_damage_avg")
        double assistDamageAvg;

        @SerializedName("nickname")
        String nickname;

        public double getWinRatio() {
            return winRatio;
        }

        public double getXpAvg() {
            return xpAvg;
        }

        public double getDamageAvg() {
            return damageAvg;
        }

        public double getAssistDamageAvg() {
            return assistDamageAvg;
        }

        public String getNickname() {
            return nickname;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Player player = (Player) o;

            // Double.compare is used rather than ==, so NaN equals NaN and 0.0 differs from -0.0,
            // which matches hashCode's use of doubleToLongBits.
            if (Double.compare(player.winRatio, winRatio) != 0) return false;
            if (Double.compare(player.xpAvg, xpAvg) != 0) return false;
            if (Double.compare(player.damageAvg, damageAvg) != 0) return false;
            if (Double.compare(player.assistDamageAvg, assistDamageAvg) != 0) return false;
            return !(nickname != null ? !nickname.equals(player.nickname) : player.nickname != null);

        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            // Each double is folded to 32 bits by XORing the high and low halves of its bit
            // pattern and then mixed in with the multiplier 31. For example, 1.0 has bits
            // 0x3FF0000000000000, which folds to 0x3FF00000.
            temp = Double.doubleToLongBits(winRatio);
            result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(xpAvg);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(damageAvg);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(assistDamageAvg);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
            return result;
        }
    }
}
