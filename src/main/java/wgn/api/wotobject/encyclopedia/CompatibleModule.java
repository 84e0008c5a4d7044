package wgn.api.wotobject.encyclopedia;

/**
 * A module that fits a vehicle, and whether it is the one the vehicle comes with.
 */
public class CompatibleModule implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Long mModuleId;
    /**
     * Boxed: null means not given, which is not the same as false.
     */
    private Boolean mIsDefault;

    public Long getModuleId() {
        return mModuleId;
    }

    public void setModuleId(Long moduleId) {
        mModuleId = moduleId;
    }

    public Boolean getIsDefault() {
        return mIsDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        mIsDefault = isDefault;
    }

}
