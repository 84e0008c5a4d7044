package wgn.api.request;

/**
 * Every achievement the encyclopedia describes.
 */
public class EncyclopediaAchievementsRequest extends RequestInfoBase {
    /**
     * Method path; this request adds no parameters of its own.
     */
    public EncyclopediaAchievementsRequest() {
        super();
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/achievements/";
    }
}
