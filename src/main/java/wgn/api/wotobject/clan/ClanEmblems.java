/*
 * Holds a clan's emblem image addresses in two forms: plain strings keyed by a named size, and
 * Emblem objects keyed by pixel size, each with portal, wowp and wot variants. getLarge picks one
 * address by falling back across both forms, and setUrl fills the named-size strings by key.
 */
package wgn.api.wotobject.clan;

import com.google.gson.annotations.SerializedName;

public class ClanEmblems {

    @SerializedName("small")
    String mSmall;
    @SerializedName("bw_tank")
    String mBwTank;
    @SerializedName("medium")
    String mMedium;
    @SerializedName("large")
    String mLarge;

    @SerializedName("x32")
    Emblem mX32 = new Emblem();

    @SerializedName("x24")
    Emblem mX24 = new Emblem();

    @SerializedName("x256")
    Emblem mX256 = new Emblem();

    @SerializedName("x64")
    Emblem mX64 = new Emblem();

    @SerializedName("x195")
    Emblem mX195 = new Emblem();


    /**
     * The order is the x195 portal, then the "large" string, then the x64 portal. With no x195
     * portal and mLarge null, the x64 portal is returned even when it is itself null, so the
     * result can still be null.
     */
    public String getLarge() {
        // the emblems default to empty objects, so an emblem without a portal link falls through
        if (mX195 != null && mX195.getPortal() != null) {
            return mX195.getPortal();
        }
        if (mLarge != null) {
            return mLarge;
        }
        if (mX64 != null) {
            return mX64.getPortal();
        }
        return null;
    }

    /** Sets the emblem address of one size ("small", "medium", "large", "bw_tank"). */
    public void setUrl(String size, String url) {
        // Only the four string fields can be set here. An unknown size is ignored, and a null size
        // throws NullPointerException from the string switch.
        switch (size) {
            case "small":
                mSmall = url;
                break;
            case "medium":
                mMedium = url;
                break;
            case "large":
                mLarge = url;
                break;
            case "bw_tank":
                mBwTank = url;
                break;
            default:
                break;
        }
    }

    public String getSmall() {
        return mSmall;
    }

    public String getMedium() {
        return mMedium;
    }

    public String getBwTank() {
        return mBwTank;
    }

    public Emblem getX32() {
        return mX32;
    }

    public Emblem getX24() {
        return mX24;
    }

    public Emblem getX256() {
        return mX256;
    }

    public Emblem getX64() {
        return mX64;
    }

    public Emblem getX195() {
        return mX195;
    }

    /**
     * Has no setters, so its values arrive through deserialization or through code in this
     * package.
     */
    public static class Emblem {

        @SerializedName("portal")
        String mPortal;

        @SerializedName("wowp")
        String mWowp;

        @SerializedName("wot")
        String mWot;


        public String getPortal() {
            return mPortal;
        }

        public String getWowp() {
            return mWowp;
        }

        public String getWot() {
            return mWot;
        }

    }
}
