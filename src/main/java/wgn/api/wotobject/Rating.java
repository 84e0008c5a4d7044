package wgn.api.wotobject;

/**
 * One rating of an account: its value and the account's place.
 */
public class Rating implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Long mValue;
    private Long mPlace;

    /**
     * Both arguments are stored as given and may be null.
     */
    public Rating(Long value, Long place) {
        mValue = value;
        mPlace = place;
    }

    public Long getValue() {
        return mValue;
    }

    public void setValue(Long value) {
        mValue = value;
    }

    public Long getPlace() {
        return mPlace;
    }

    public void setPlace(Long place) {
        mPlace = place;
    }

}
