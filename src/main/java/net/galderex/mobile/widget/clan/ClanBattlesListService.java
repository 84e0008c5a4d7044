/*
 * Supplies the list adapter for the clan battles widget: each bind creates a new
 * ClanBattlesRemoteViewsFactory from the requesting widget's intent and stores it in factory.
 */
package net.galderex.mobile.widget.clan;

import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.ClanBattle;
import wgn.api.wotobject.Province;

public class ClanBattlesListService extends RemoteViewsService {

    private static final List<String> REQUIRED_KEYS = Arrays.asList("province_id", "province_i18n", "vehicle_max_level");
    private final List<ClanBattle> battles = new ArrayList<>();
    private final Map<String, Province> provinces = new HashMap<>();

    /**
     * Holds the most recently created factory; each new bind replaces it.
     */
    ClanBattlesRemoteViewsFactory factory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        factory = new ClanBattlesRemoteViewsFactory(this, getApplicationContext(), intent);
        return factory;
    }

}
