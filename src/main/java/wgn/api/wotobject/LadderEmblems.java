/*
 * Holds five emblem strings keyed x24 to x256 and picks one of them through a fixed fallback
 * order.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LadderEmblems implements Serializable {
    @SerializedName("x24")
    private String m24;
    @SerializedName("x32")
    private String m32;
    @SerializedName("x64")
    private String m64;
    @SerializedName("x195")
    private String m195;
    @SerializedName("x256")
    private String m256;

    /**
     * Tries x64, then x32, then x24, skipping null or empty strings, and returns null if all three
     * are unusable.
     */
    public String getSmallEmblem() {
        String link = null;
        if(m64 != null && !m64.isEmpty()) {
            link = m64;
        } else if(m32 != null && !m32.isEmpty()) {
            link = m32;
        } else if(m24 != null && !m24.isEmpty()) {
            link = m24;
        }
        return link;
    }

    /**
     * Tries x195 before x256, then falls back to getSmallEmblem(). For example, with only x32 set,
     * both methods return the x32 string.
     */
    public String getLargeEmblem() {
        String link = null;
        if(m195 != null && !m195.isEmpty()) {
            link = m195;
        } else if(m256 != null && !m256.isEmpty()) {
            link = m256;
        } else {
            link = getSmallEmblem();
        }
        return link;
    }
}
