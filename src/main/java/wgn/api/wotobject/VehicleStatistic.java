package wgn.api.wotobject;

/**
 * Battles and wins of an account in one vehicle.
 */
public class VehicleStatistic implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Either may be null. A win rate needs both values and a battle count above zero.
     */
    private Integer mBattles;
    private Integer mWins;

    public Integer getBattles() {
        return mBattles;
    }

    public void setBattles(Integer battles) {
        mBattles = battles;
    }

    public Integer getWins() {
        return mWins;
    }

    public void setWins(Integer wins) {
        mWins = wins;
    }

}
