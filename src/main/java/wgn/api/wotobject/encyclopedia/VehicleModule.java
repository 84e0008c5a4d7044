package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class that represents different modules of vehicle.
 */

public abstract class VehicleModule extends EncyclopediaObject {
    /**
     * Which configuration of its vehicle a module belongs to: the stock one, the top one, or one
     * in between.
     */
    public enum ConfigurationType {
        BASIC, MIDDLE, TOP
    }

    @SerializedName("module_id")
    private Long mModuleId;

    @SerializedName("tanks")
    private List<Long> mCompatibleVehicles = new ArrayList<>();

    /**
     * Has no SerializedName, so it is filled only through setModuleType, not by the JSON mapping.
     */
    private ConfigurationType mModuleType;

    public List<Long> getCompatibleVehicles() {
        return mCompatibleVehicles;
    }

    /**
     * Method that returns id of defined module
     * @return module id
     */
    public Long getModuleId() {
        return mModuleId;
    }

    /**
     * Method returns type of defined module
     * @return module type {@link ConfigurationType}
     */
    public ConfigurationType getModuleType() {
        return mModuleType;
    }


    public void setCompatibleVehicles(ArrayList<Long> compatibleVehicles) {
        mCompatibleVehicles = compatibleVehicles;
    }

    public void setModuleId(Long moduleId) {
        mModuleId = moduleId;
    }

    public void setModuleType(ConfigurationType moduleType) {
        mModuleType = moduleType;
    }
}
