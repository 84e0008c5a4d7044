package wgn.api.wotobject;

/**
 * A vehicle of an account: id, statistics, mark of mastery and whether it is in the garage.
 */
public class Vehicle implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Long mVehicleId;
    /**
     * Null when not set. Only battles and wins are kept per vehicle.
     */
    private VehicleStatistic mStatistic;
    /**
     * Null when no mark was given.
     */
    private MasteryBadge mMarkOfMastery;
    /**
     * Boxed: null means unknown, which is not the same as false.
     */
    private Boolean mInGarage;

    public Long getVehicleId() {
        return mVehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        mVehicleId = vehicleId;
    }

    public VehicleStatistic getStatistic() {
        return mStatistic;
    }

    public void setStatistic(VehicleStatistic statistic) {
        mStatistic = statistic;
    }

    public MasteryBadge getMarkOfMastery() {
        return mMarkOfMastery;
    }

    public void setMarkOfMastery(MasteryBadge markOfMastery) {
        mMarkOfMastery = markOfMastery;
    }

    public Boolean getInGarage() {
        return mInGarage;
    }

    public void setInGarage(Boolean inGarage) {
        mInGarage = inGarage;
    }

}
