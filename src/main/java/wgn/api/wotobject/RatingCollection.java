package wgn.api.wotobject;

/**
 * The ratings of one account, by rating name.
 */
public class RatingCollection implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Long mAccountId;

    public Long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(Long accountId) {
        mAccountId = accountId;
    }

    /**
     * One rating per name. Adding a name again replaces the earlier rating.
     */
    private final java.util.Map<String, Rating> mRatings = new java.util.HashMap<>();

    public void addRating(String name, Rating rating) {
        mRatings.put(name, rating);
    }

    public Rating getRating(String name) {
        return mRatings.get(name);
    }

    /**
     * A live view of the map's names, so removing a name here removes its rating.
     */
    public java.util.Set<String> keys() {
        return mRatings.keySet();
    }
}
