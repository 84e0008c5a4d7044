package wgn.api.wotobject;

/**
 * How many times (or at which step) an account has one achievement.
 */
public class Achievement implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null when no value was given, so check it before unboxing.
     */
    private Integer mValue;

    public Integer getValue() {
        return mValue;
    }

    public void setValue(Integer value) {
        mValue = value;
    }

}
