/*
 * Names the JSON fields for a player's per-vehicle battle statistics.
 */
package wgn.api.request.parsers;

public interface VehicleStatisticJsonKeys {

    String ACCOUNT_ID = "account_id";
    String WINS = "wins";
    String MAX_XP = "max_xp";
    String MAX_FRAGS = "max_frags";
    String IN_GARAGE = "in_garage";
    String BATTLES = "battles";
}
