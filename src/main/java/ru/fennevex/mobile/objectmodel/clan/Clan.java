package ru.fennevex.mobile.objectmodel.clan;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ru.fennevex.mobile.connection.ClanRequest;
import ru.fennevex.mobile.connection.SearchClansRequest;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.utils.D;

/**
 * FenneVex Clan.
 */
public final class Clan implements Serializable {

    public static final String SMALL_EMBLEM = "small";
    public static final String MEDIUM_EMBLEM = "medium";
    public static final String LARGE_EMBLEM = "large";

    /**
     * Index constants into emblemURLs, ordered smallest to largest; getLargestAvailableEmblemUrl
     * relies on this order.
     */
    public static final int EMBLEM_TANK = 0;
    public static final int EMBLEM_SMALL = 1;
    public static final int EMBLEM_MEDIUM = 2;
    public static final int EMBLEM_LARGE = 3;

    public static final int EMBLEMS_COUNT = 4;

    // Pinned to the value computed before emblemLarge became transient, so stored clans still load.
    private static final long serialVersionUID = 4592797538033751366L;
    private long id = 0L;
    private String name = null;
    private String description = null;
    private String descriptionHtml = null;
    private String abbreviation = null;
    private String motto = null;
    private long leaderId = 0L;
    private String color = null;
    private int membersCount = 0;
    private ArrayList members = new ArrayList();
    /**
     * Sized to match EMBLEMS_COUNT; entries are paths relative to the cluster base URL.
     */
    private String[] emblemURLs = new String[4];
    private Cluster cluster = null;
    private String ownerId = null;
    // Persistent.
    private long createdAt = 0L;
    private long updatedAt = 0L;
    private String tag = null;
    private HashMap emblems = null;
    private String owner = null;
    private transient Bitmap emblemLarge = null;

    /**
     * @return the emblems
     */
    public final HashMap getEmblems() {
        return emblems;
    }

    /**
     * @param emblems the emblems to set
     */
    public final void setEmblems(HashMap emblems) {
        this.emblems = emblems;
    }

    /**
     * @return the tag
     */
    public final String getTag() {
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Constructor.
     */
    public Clan() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param id - clan id.
     */
    public Clan(long id) {
        super();
        this.id = id;
    }

    /**
     * Constructor.
     * 
     * @param values - content values of a stored clan.
     */
    public Clan(ContentValues values) {
        // Each getAs* result is unboxed, so a missing id, cluster, members_count or creation_date
        // key throws NullPointerException.
        id = values.getAsLong("clan_id");
        name = values.getAsString("clan_name");
        abbreviation = values.getAsString("clan_abv");
        color = values.getAsString("clan_color");
        motto = values.getAsString("clan_motto");
        // The cluster is stored as an ordinal, so reordering Cluster constants remaps saved clans.
        cluster = Cluster.values()[values.getAsInteger("cluster")];
        emblemURLs[EMBLEM_LARGE] = values.getAsString("emblem_large_url");
        owner = values.getAsString("commander_name");
        membersCount = values.getAsInteger("members_count");
        createdAt = values.getAsLong("creation_date");
    }

    /**
     * Equality uses id only, as does hashCode.
     */
    @Override
    public final boolean equals(Object o) {
        return (o instanceof Clan) && this.getID() == ((Clan) o).getID();
    }

    /**
     * Returns clan abbreviation.
     * 
     * @return the abbreviation.
     */
    public final String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Returns clan emblem url related to the specified cluster. Returns null if the emblem of the
     * specified type is absent.
     * 
     * @param index - emblem type, index in array.
     * @return clan emblem URL.
     */
    public final String getClanEmblemUrl(int index) {
        String result = null;
        int maxIndex = EMBLEMS_COUNT;
        result = index >= 0 && index < maxIndex ? emblemURLs[index] : null;
        // Builds the URL as cluster base URL + relative path, so cluster must be set whenever a
        // URL entry is non-null.
        return result != null ? cluster.getBaseUrl() + result : null;
    }

    /**
     * Get cluster (server).
     * 
     * @return the cluster.
     */
    public final Cluster getCluster() {
        return cluster;
    }

    /**
     * Returns clan color string.
     * 
     * @return color string E.g "#2888619".
     */
    public final String getColor() {
        return color;
    }

    /**
     * @return the ownerId
     */
    public final long getCommanderID() {
        // Throws NumberFormatException when ownerId is null or not numeric.
        return Long.valueOf(ownerId);
    }

    public final String getCommanderName() {
        return this.owner;
    }

    public final ContentValues getContentValues() {
        ContentValues result = new ContentValues();

        // The id is stored as a String while the constructor reads it with getAsLong, which relies
        // on ContentValues parsing it.
        result.put("clan_id", String.valueOf(this.getID()));
        result.put("clan_name", this.getName());
        result.put("clan_abv", this.getAbbreviation());
        result.put("clan_color", this.getColor());
        result.put("clan_motto", this.getMotto());
        result.put("cluster", cluster.ordinal());
        // Only the large emblem is persisted; the other sizes are empty after a reload.
        result.put("emblem_large_url", this.emblemURLs[EMBLEM_LARGE]);
        result.put("commander_name", this.getCommanderName());
        result.put("members_count", this.getMemberCount());
        result.put("creation_date", this.getmCreatedAt());

        return result;

    }

    /**
     * Returns created date.
     * 
     * @return creation date in millisecond from January, 1, 1970.
     */
    public final long getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns simple clan description.
     * 
     * @return the description.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Returns clan description in HTML format.
     * 
     * @return the descriptionHtml.
     */
    public final String getDescriptionHtml() {
        return descriptionHtml;
    }

    /**
     * @return the emblemLarge
     */
    public final Bitmap getEmblemLarge() {
        return emblemLarge;
    }

    /**
     * @return the emblemURLs
     */
    public final String[] getEmblemURLs() {
        return emblemURLs;
    }

    /**
     * Returns clan id.
     * 
     * @return the ID.
     */
    public final long getID() {
        return id;
    }

    /**
     * Returns clan information HTML.
     * 
     * @return String with HTML.
     */
    public final String getInfoHTMLString() {
        String result = "";

        String orangeColor = "#f9d088";
        String whiteColor = "#ffffff";
        String selectedColor = "#9fa49e";
        String backgroundColor = "#000000";
        // Colour and names are HTML-escaped before being inserted into markup; htmlEncode passes
        // null through.
        String clanColor = htmlEncode(getColor());
        String margins = " ";
        // The trim result is discarded, so the name is not trimmed; this still throws if name is
        // null.
        getName().trim();
        String clanName = htmlEncode(getName());
        String clanAbbr = htmlEncode(getAbbreviation());

        result += "<html><head>" + "<style type=\"text/css\">"
                + "@font-face { font-family: \"MyFont\"; src: url('fonts/warhelioscondc.otf');}" + "body {"
                + " font-family: 'MyFont';" + " font-size: small;" + " text-align: left;" + " background-color: "
                + backgroundColor + ";" + " color: " + selectedColor + "; }" + "</style></head><body>";

        result += "<font color=\"" + clanColor + "\"><b>[</b></font>";
        result += "<font color=\"" + whiteColor + "\"><b>" + clanAbbr + "</b></font>";
        result += "<font color=\"" + clanColor + "\"><b>]</b></font>";
        result += margins;
        result += "<font color=\"" + orangeColor + "\"><b>" + clanName + "</b></font>";

        result += "</body></html>";

        return result;
    }

    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Returns big emblem url.
     * 
     * @return URL to get image by caching manager.
     */
    public final String getLargestAvailableEmblemUrl() {
        String result = null;
        // Scans from LARGE down to TANK and takes the first non-null entry. Example: if only
        // MEDIUM and SMALL are set, MEDIUM is used.
        for (int i = (EMBLEMS_COUNT - 1); i >= 0; i--) {
            if (emblemURLs[i] != null) {
                result = emblemURLs[i];
                break;
            }
        }
        return result != null ? cluster.getBaseUrl() + result : null;
    }

    /**
     * @return the leaderId
     */
    public final long getLeaderId() {
        return leaderId;
    }

    /**
     * Returns created date.
     */
    public final long getmCreatedAt() {
        return createdAt;
    }

    /**
     * Return clan member count witout creating ArrayList members.
     * 
     * @return member count.
     */
    public final int getMemberCount() {
        return membersCount;
    }

    /**
     * Returns clan members.
     * 
     * @return members.
     */
    public final ArrayList getMembers() {
        return members;
    }

    /**
     * @return the membersCount
     */
    public final int getMembersCount() {
        return membersCount;
    }

    /**
     * Returns cluar motto.
     * 
     * @return the motto.
     */
    public final String getMotto() {
        return motto;
    }

    /**
     * Returns clan name. e.g "Russian clan RC3"
     * 
     * @return the name.
     */
    public final String getName() {
        return name;
    }

    public final String getOwner() {
        return owner;
    }

    /**
     * @return the ownerId
     */
    public final String getOwnerID() {
        return ownerId;
    }

    /**
     * Returns last update date.
     * 
     * @return update date in millisecond from January, 1, 1970.
     */
    public final long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash over id, folded from 64 to 32 bits.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    /**
     * Sets clan abbreviation.
     * 
     * @param abbreviation - the abbreviation to set.
     */
    public final void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * Set cluster.
     * 
     * @param cluster - the cluster to set.
     */
    public final void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    /**
     * Sets clan color string.
     * 
     * @param color - the color to set (for example "#2888619").
     */
    public final void setColor(String color) {
        this.color = color;
    }

    /**
     * Sets created date.
     * 
     * @param createdAt - creation date in millisecond from January, 1, 1970.
     */
    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Sets simple clan description.
     * 
     * @param description - the description to set.
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets clan descriptionHtml.
     * 
     * @param descriptionHtml - the descriptionHtml to set.
     */
    public final void setDescriptionHtml(String descriptionHtml) {
        this.descriptionHtml = descriptionHtml;
    }

    /**
     * @param emblemLarge the emblemLarge to set
     */
    public final void setEmblemLarge(Bitmap emblemLarge) {
        this.emblemLarge = emblemLarge;
    }

    /**
     * @param emblemURLs the emblemURLs to set
     */
    public final void setEmblemURLs(String[] emblemURLs) {
        this.emblemURLs = emblemURLs;
    }

    /**
     * Set clan id.
     * 
     * @param id the ID to set.
     */
    public final void setClanId(long id) {
        this.id = id;
    }

    /**
     * @param leaderId the leaderId to set
     */
    public final void setLeaderId(long leaderId) {
        this.leaderId = leaderId;
    }

    /**
     * Set clan members.
     */
    public final void setMembers(ArrayList members) {
        this.members = members;
    }

    /**
     * @param membersCount the membersCount to set
     */
    public final void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    /**
     * Sets cluar motto.
     * 
     * @param motto - the motto to set.
     */
    public final void setMotto(String motto) {
        this.motto = motto;
    }

    /**
     * Sets clan name.
     * 
     * @param name - the name to set.
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * @param ownerId the ownerId to set
     */
    public final void setOwnerID(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Sets clan updatedAt.
     * 
     * @param updatedAt - update date in millisecond from January, 1, 1970.
     */
    public final void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Updates clan with information from the clan info request: motto, members, description and
     * others.
     */
    public final void updateWithClanRequestResonceObject(ClanRequest.ResponseObject requestResponce) {
        // Logs the whole HTML description at info level.
        D.i(this, "CLAN: " + requestResponce.description_html);

        this.id = requestResponce.id;
        this.name = requestResponce.name;
        this.color = requestResponce.color;
        this.abbreviation = requestResponce.abbreviation;
        this.motto = requestResponce.motto;
        this.createdAt = requestResponce.created_at;
        this.membersCount = requestResponce.member_count;

        Iterator iter = requestResponce.members.iterator();

        while (iter.hasNext()) {
            ClanMember current = (ClanMember) iter.next();
            // Parses leader_id once per member; a null or non-numeric leader_id throws. owner is
            // left unchanged if no member matches.
            if (current.getAccountId() == Long.valueOf(requestResponce.leader_id).longValue()) {
                this.owner = current.getAccountName();
                break;
            }
        }

        // Assumes clan_emblems_urls is non-null; missing keys leave null slots, which the URL
        // getters skip.
        this.emblemURLs[EMBLEM_LARGE] = (String) requestResponce.clan_emblems_urls.get(LARGE_EMBLEM);
        this.emblemURLs[EMBLEM_MEDIUM] = (String) requestResponce.clan_emblems_urls.get(MEDIUM_EMBLEM);
        this.emblemURLs[EMBLEM_SMALL] = (String) requestResponce.clan_emblems_urls.get(SMALL_EMBLEM);
        this.emblemURLs[EMBLEM_TANK] = (String) requestResponce.clan_emblems_urls.get("bw_tank");
        this.descriptionHtml = requestResponce.description_html;
        this.ownerId = requestResponce.leader_id;

        // Keeps a reference to the response's list, so later changes to either are shared.
        this.members = requestResponce.members;

    }

    /**
     * Update clan with info got from the clan search.
     */
    public final void updateWithSearchClanRequestResponseObject(SearchClansRequest.ResponseObject requestResponce) {

        this.id = requestResponce.id;
        this.name = requestResponce.name;
        this.abbreviation = requestResponce.abbreviation;
        this.motto = requestResponce.motto;
        this.createdAt = requestResponce.createdAt;
        this.owner = requestResponce.owner;
        this.color = requestResponce.clanColor;
        this.membersCount = requestResponce.memberCount;
        // see getLargestAvailableEmblemUrl
        this.emblemURLs[EMBLEM_LARGE] = requestResponce.clanEmblemUrl;
    }

}
