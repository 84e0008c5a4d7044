/*
 * Reads a JSON array of clan reserves, keeps only those not marked disposable, and returns them as
 * a new list. Each kept reserve gets its in-stock entries sorted by ascending level, with a
 * missing stock list replaced by an empty one. The reserves are then ordered by type, following
 * the fixed ranking in ReserveComparator.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.WotClanReserveInStock;

public class ClanReservesParser extends ResponseStreamingParser {
    @SuppressWarnings("unchecked")
    @Override
    public Object parse(JsonReader reader) {
        final Type type = new TypeToken<List<WotClanReserve>>() {}.getType();
        Gson gson = new Gson();
        List<WotClanReserve> reserves = gson.fromJson(reader, type);

        List<WotClanReserve> returnList = new ArrayList<WotClanReserve>();
        for (WotClanReserve reserve : reserves) {
            if (!reserve.isDisposable) {
                // Replacing null with an empty list lets the sort below run and hands callers an
                // empty list rather than null.
                if (reserve.inStock == null) {
                    reserve.inStock = new ArrayList<WotClanReserveInStock>();
                }
                Collections.sort(reserve.inStock, new InStockComparator());
                returnList.add(reserve);
            }
        }
        
        Collections.sort(returnList, new ReserveComparator());
        
        return returnList;
    }

    public class ReserveComparator implements Comparator<WotClanReserve> {
        @Override
        public int compare(WotClanReserve arg0, WotClanReserve arg1) {
            // The position in this list is the sort rank: MILITARY_MANEUVERS first,
            // TACTICAL_TRAINING last.
            List<WotClanReserve.ReserveType> list = new ArrayList<>(Arrays.asList(
                    WotClanReserve.ReserveType.MILITARY_MANEUVERS,
                    WotClanReserve.ReserveType.ADDITIONAL_BRIEFING, 
                    WotClanReserve.ReserveType.BATTLE_PAYMENTS, 
                    WotClanReserve.ReserveType.TACTICAL_TRAINING));
            // indexOf gives -1 for a type not in the list, so such reserves sort before all listed
            // ones. For example MILITARY_MANEUVERS (0) against TACTICAL_TRAINING (3) compares 0
            // with 3 and comes first.
            return new Integer(list.indexOf(arg0.type)).compareTo(new Integer(list.indexOf(arg1.type)));
        }        
    }

    
    public class InStockComparator implements Comparator<WotClanReserveInStock> {
        @Override
        public int compare(WotClanReserveInStock arg0, WotClanReserveInStock arg1) {
            // Every stock entry needs a non-null level, since compareTo is called on it directly.
            return arg0.level.compareTo(arg1.level);
        }        
    }
}
