/*
 * One bonus entry: a battle-type string and a numeric value that stays 0.0 when absent.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class WotClanReserveBonusValue {

    @SerializedName("battle_type")
    public String battleType;

    @SerializedName("value")
    public double value;

}
