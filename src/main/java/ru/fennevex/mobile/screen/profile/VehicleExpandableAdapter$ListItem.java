package ru.fennevex.mobile.screen.profile;

import ru.fennevex.mobile.objectmodel.user.VehicleData$VehicleNation;
import ru.fennevex.mobile.objectmodel.user.VehicleData$VehicleType;

/**
 * One row's data. Header rows use the summed counts and the header resource ids, and child rows
 * use the per-tank fields.
 */
public class VehicleExpandableAdapter$ListItem {

    final VehicleExpandableAdapter adapter;

    public VehicleExpandableAdapter$ListItem(VehicleExpandableAdapter expandableadapter) {
        super();
        adapter = expandableadapter;
        isGroupExpanded = false;
    }

    public String winDelta;
    public String battleDelta;
    public String tankName;
    public int battlesInt;
    public int battlesDeltaInt;
    public int winInt;
    public int winDeltaInt;
    public double winPerc;
    /**
     * Stays 0 when there is no flag, and in that case the child view skips setting an image.
     */
    public int flagId;
    public String tankIconUrl;
    public String tankLocalName;
    public int level;
    public VehicleData$VehicleType tankType;
    public int fragsInt;
    public int spottedInt;
    /**
     * Damage totals are long, unlike the other counts, and get narrowed to int wherever they go
     * through the int-based delta helpers.
     */
    public long damageInt;
    public int survivedInt;
    public VehicleData$VehicleNation tankNation;
    public boolean isGroupExpanded;
    public int batleDeltaColorId;
    public int victDeltaColorId;
    public int fragsDeltaInt;
    public int spottedDeltaInt;
    public long damageDeltaInt;
    public int survivedDeltaInt;
    public int headerIconResID;
    public int headerTitleResID;
}
