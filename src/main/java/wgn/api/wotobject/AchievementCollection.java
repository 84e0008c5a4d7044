package wgn.api.wotobject;

/**
 * The achievements of one account, by achievement name.
 */
public class AchievementCollection implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Long mAccountId;

    public Long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(Long accountId) {
        mAccountId = accountId;
    }

    /**
     * Keyed by achievement name. Adding a name again replaces the earlier achievement.
     */
    private final java.util.Map<String, Achievement> mAchievements = new java.util.HashMap<>();

    public void addAchievement(String name, Achievement achievement) {
        mAchievements.put(name, achievement);
    }

    public Achievement getAchievement(String name) {
        return mAchievements.get(name);
    }

    /**
     * A live view of the map's names, so removing a name here removes its achievement.
     */
    public java.util.Set<String> keys() {
        return mAchievements.keySet();
    }
}
