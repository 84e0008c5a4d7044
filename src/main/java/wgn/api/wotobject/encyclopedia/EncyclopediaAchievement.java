package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An achievement as the encyclopedia describes it: names, images, section and, for achievements
 * with steps (class badges, series), one option per step.
 */
public class EncyclopediaAchievement implements Serializable {

    /** Orders by section order, then by order inside the section. */
    public static final Comparator<EncyclopediaAchievement> COMPARATOR_BY_SECTION_ORDER = new Comparator<EncyclopediaAchievement>() {
        @Override
        public int compare(EncyclopediaAchievement a, EncyclopediaAchievement b) {
            // Ties on section order fall back to order inside the section. Equal on both gives 0.
            int bySection = Integer.compare(a.mSectionOrder, b.mSectionOrder);
            return bySection != 0 ? bySection : Integer.compare(a.mOrder, b.mOrder);
        }
    };

    /** Orders by the achievement's own order only. */
    public static final Comparator<EncyclopediaAchievement> COMPARATOR_BY_SUMMARY_ORDER = new Comparator<EncyclopediaAchievement>() {
        @Override
        public int compare(EncyclopediaAchievement a, EncyclopediaAchievement b) {
            // Ignores the section, so achievements from different sections interleave by their
            // order.
            return Integer.compare(a.mOrder, b.mOrder);
        }
    };

    /**
     * Each key matches the raw value of the section JSON field.
     */
    public enum AchievementSection {
        BATTLE("battle"),
        EPIC("epic"),
        SPECIAL("special"),
        GROUP("group"),
        MEMORIAL("memorial"),
        CLASS("class"),
        ACTION("action");

        private final String mKey;

        AchievementSection(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }

        /** The section with this key, or null. */
        public static AchievementSection from(String key) {
            // Case is ignored. A null or unknown key gives null, since equalsIgnoreCase returns
            // false for null.
            for (AchievementSection section : values()) {
                if (section.mKey.equalsIgnoreCase(key)) {
                    return section;
                }
            }
            return null;
        }
    }

    /**
     * Each key matches the raw value of the type JSON field.
     */
    public enum AchievementType {
        REPEATABLE("repeatable"),
        CLASS("class"),
        CUSTOM("custom"),
        SERIES("series"),
        SINGLE("single");

        private final String mKey;

        AchievementType(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }

        /** The type with this key, or null. */
        public static AchievementType from(String key) {
            // Case is ignored. A null or unknown key gives null.
            for (AchievementType type : values()) {
                if (type.mKey.equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return null;
        }
    }

    /** One step of an achievement with steps. */
    public static class AchievementOption implements Serializable {
        /**
         * In an option the localized name is read into mName. On the achievement, mName holds the
         * key instead.
         */
        @SerializedName("name_i18n")
        private String mName;
        @SerializedName("description")
        private String mDescription;
        @SerializedName("image")
        private String mImage;
        @SerializedName("image_big")
        private String mImageBig;
        /** nation -> ("x1", "x2", ... -> image address) */
        @SerializedName("nation_images")
        private Map<String, Map<String, String>> mNationImages;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            mImage = image;
        }

        public String getImageBig() {
            return mImageBig;
        }

        public void setImageBig(String imageBig) {
            mImageBig = imageBig;
        }

        public Map<String, Map<String, String>> getNationImages() {
            return mNationImages;
        }

        public void setNationImages(Map<String, Map<String, String>> nationImages) {
            mNationImages = nationImages;
        }
    }

    /**
     * Holds the key. The localized name is kept in mNameI18n.
     */
    @SerializedName("name")
    private String mName;
    @SerializedName("name_i18n")
    private String mNameI18n;
    /**
     * Kept as the raw string. getSection converts it on each call and gives null for an unknown
     * key.
     */
    @SerializedName("section")
    private String mSection;
    @SerializedName("section_i18n")
    private String mSectionI18n;
    /**
     * Primitive order fields: a missing value reads as 0 and sorts before positive orders.
     */
    @SerializedName("section_order")
    private int mSectionOrder;
    @SerializedName("order")
    private int mOrder;
    @SerializedName("type")
    private String mType;
    @SerializedName("condition")
    private String mCondition;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("hero_info")
    private String mHeroInfo;
    @SerializedName("image")
    private String mImage;
    @SerializedName("image_big")
    private String mImageBig;
    /**
     * Null or empty for an achievement without steps. Index 0 holds step 1.
     */
    @SerializedName("options")
    private List<AchievementOption> mOptions;

    /** The option of a step value (1 is the first step), or null. */
    private AchievementOption option(Integer value) {
        // Steps count from 1: value 1 is the first option. Null, 0, a negative value or one past
        // the list end gives null.
        if (value == null || mOptions == null || value < 1 || value > mOptions.size()) {
            return null;
        }
        return mOptions.get(value - 1);
    }

    public String getName() {
        return mName;
    }

    /**
     * Sets the key that getName returns.
     */
    public void setKey(String key) {
        mName = key;
    }

    public String getNameI18n() {
        return mNameI18n;
    }

    /**
     * Sets the localized name, which getNameI18n returns, not getName.
     */
    public void setName(String name) {
        mNameI18n = name;
    }

    /**
     * Null when the stored key names no section.
     */
    public AchievementSection getSection() {
        return AchievementSection.from(mSection);
    }

    public void setSection(AchievementSection section) {
        // A null section stores null.
        mSection = section != null ? section.getKey() : null;
    }

    public String getSectionI18n() {
        return mSectionI18n;
    }

    public void setSectionI18n(String sectionI18n) {
        mSectionI18n = sectionI18n;
    }

    public int getSectionOrder() {
        return mSectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        mSectionOrder = sectionOrder;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    /**
     * Null when the stored key names no type.
     */
    public AchievementType getType() {
        return AchievementType.from(mType);
    }

    public void setType(AchievementType type) {
        mType = type != null ? type.getKey() : null;
    }

    public String getCondition() {
        return mCondition;
    }

    public void setCondition(String condition) {
        mCondition = condition;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getHeroInfo() {
        return mHeroInfo;
    }

    public void setHeroInfo(String heroInfo) {
        mHeroInfo = heroInfo;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getImageBig() {
        return mImageBig;
    }

    public void setImageBig(String imageBig) {
        mImageBig = imageBig;
    }

    /** The big image when there is one, else the small one. */
    public String getDefaultImage() {
        return mImageBig != null ? mImageBig : mImage;
    }

    public List<AchievementOption> getOptions() {
        return mOptions;
    }

    public void setOptions(List<AchievementOption> options) {
        mOptions = options;
    }

    /** True for an achievement made of steps (it has options). */
    public boolean isStepAchievement() {
        // An empty options list counts as no steps.
        return mOptions != null && !mOptions.isEmpty();
    }

    /** Every image of the achievement: its own and each step's. */
    public List<String> getAllImages() {
        List<String> images = new ArrayList<>();
        // Null images are left out, so the list may be empty but never holds null.
        if (mImage != null) {
            images.add(mImage);
        }
        if (mOptions != null) {
            for (AchievementOption option : mOptions) {
                if (option.getImage() != null) {
                    images.add(option.getImage());
                }
            }
        }
        return images;
    }

    /** The image of a step, or the achievement's own image when there is no such step. */
    public String getOptionImage(Integer value) {
        AchievementOption option = option(value);
        // The fallback applies per field: a step without an image still gives the achievement's
        // own image, which may itself be null.
        return option != null && option.getImage() != null ? option.getImage() : mImage;
    }

    /** The name of a step, or the achievement's name when there is no such step. */
    public String getOptionName(Integer value) {
        AchievementOption option = option(value);
        // Falls back to the localized name, not to the key in mName.
        return option != null && option.getName() != null ? option.getName() : mNameI18n;
    }

    /** The description of a step, or the achievement's description when there is no such step. */
    public String getOptionDescription(Integer value) {
        AchievementOption option = option(value);
        return option != null && option.getDescription() != null ? option.getDescription() : mDescription;
    }

    /** nation -> image address of a step at the given scale; empty when the step has none. */
    public HashMap<String, String> getOptionNationImages(Integer value, int scale) {
        // Always a new map, never null.
        HashMap<String, String> images = new HashMap<>();
        AchievementOption option = option(value);
        if (option != null && option.getNationImages() != null) {
            for (Map.Entry<String, Map<String, String>> entry : option.getNationImages().entrySet()) {
                // Scale 2 reads the key "x2". A nation with no image at that scale is left out.
                String image = entry.getValue() != null ? entry.getValue().get("x" + scale) : null;
                if (image != null) {
                    images.put(entry.getKey(), image);
                }
            }
        }
        return images;
    }
}
