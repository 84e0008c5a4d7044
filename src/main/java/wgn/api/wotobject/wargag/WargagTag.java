/*
 * A tag with a name and id, parsed from JSON, that orders and compares by id alone.
 */
package wgn.api.wotobject.wargag;

import com.google.gson.annotations.SerializedName;

public class WargagTag implements Comparable<WargagTag> {

    @SerializedName("name")
    String mName;

    @SerializedName("tag_id")
    int mTagId;


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getTagId() {
        return mTagId;
    }

    public void setTagId(int tagId) {
        mTagId = tagId;
    }

    /**
     * Ids 3 and 7 give 3 - 7 = -4, so tag 3 sorts first. A null argument returns -1, which places
     * this tag before it.
     */
    @Override
    public int compareTo(WargagTag tag) {
        if(tag == null) {
            return -1;
        }
        return mTagId - tag.mTagId;
    }

    /**
     * Two tags are equal when their ids match, whatever their names. Any non-tag argument falls to
     * Object.equals, which compares identity.
     */
    @Override
    public boolean equals(Object object) {
        if(object instanceof WargagTag) {
            return mTagId == ((WargagTag) object).mTagId;
        }
        return super.equals(object);
    }

}
