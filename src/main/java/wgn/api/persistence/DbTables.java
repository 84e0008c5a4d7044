/*
 * Constant names for a clan table and its columns, grouped into main, owner, member and additional
 * info. Fields declared in an interface are implicitly public static final. Every column name
 * starts with "clan_" except treasury.
 */
package wgn.api.persistence;

public interface DbTables
{
    public interface TableClan
    {
        /**
         * Table name used together with the column constants below.
         */
        final static String TABLE_NAME = "clan_table";
        
        // Main info
        final static String NAME        = "clan_name";
        final static String ABBREVIATION = "clan_abbreviation";
        final static String CREATED_AT  = "clan_created_at";
        final static String UPDATED_AT  = "clan_updated_at";
        final static String DESCRIPTION = "clan_description";
        final static String MOTTO       = "clan_motto";
        final static String CLAN_ID     = "clan_id";
        final static String CLAN_COLOR  = "clan_color";
        final static String EMBLEMS  = "clan_emblems";

        // Owner info
        final static String OWNER_ID    = "clan_owner_id";
        
        // Members info
        final static String MEMBERS_COUNT    = "clan_members_count";
        final static String MEMBERS  = "clan_members";
        
        // Additional info
        final static String HTML_DESCRIPTION = "clan_html_description";
        /**
         * The only column name here without the "clan_" prefix.
         */
        final static String TREASURY         = "treasury";
    }
}
