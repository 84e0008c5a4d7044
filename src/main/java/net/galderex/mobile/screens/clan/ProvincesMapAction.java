/*
 * Handles the provinces result, a map keyed by clan id. It buckets the clan's provinces by front
 * id into the adapter, sums their daily revenue, shows the total, and then asks the fragment to
 * load fronts. ProvincesLoadedAction rebuilds the list once those fronts arrive. A missing or
 * empty list shows an info state and stops refreshing instead.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.gm20.GM2ClanProvince;

final class ProvincesMapAction implements Action1<Object> {
    final ClanProvincesFragment fragment;
    final Context context;

    ProvincesMapAction(ClanProvincesFragment clanProvincesFragment, Context context) {
        this.fragment = clanProvincesFragment;
        this.context = context;
    }

    @Override
    public final void call(Object object) {
        List<GM2ClanProvince> list = (List) ((Map) object).get(fragment.clanId);
        // A missing entry for this clan is treated the same as an empty province list.
        if (list == null || list.size() <= 0) {
            fragment.loadingLayout.showErrorState(R.drawable.ic_info, R.string.no_clan_provinces, null, null);
            fragment.stopRefreshing();
            return;
        }
        ClanProvincesFragment clanProvincesFragment = fragment;
        ClanProvincesAdapter adapter = clanProvincesFragment.adapter;
        // Totals and buckets are reset first, so a repeated load does not add to the old values.
        adapter.totalRevenue = 0;
        adapter.provincesByFront.clear();
        // Null provinces are removed from the result list in place before the loop reads their
        // fields.
        list.removeAll(Collections.singleton(null));
        for (GM2ClanProvince clanProvince : list) {
            // A new list is made the first time a front id appears. The put that follows stores
            // it, and for a front already seen it puts back the same list.
            List<GM2ClanProvince> front = adapter.provincesByFront.get(clanProvince.getFrontId());
            if (front == null) {
                front = new ArrayList<GM2ClanProvince>();
            }
            front.add(clanProvince);
            adapter.provincesByFront.put(clanProvince.getFrontId(), front);
            // A null daily revenue adds 0. Revenues of 100, null and 250 give a total of 350.
            adapter.totalRevenue += clanProvince.getDailyRevenue() == null ? 0 : clanProvince.getDailyRevenue().intValue();
        }
        fragment.revenueView.setText(NumberFormat.getInstance().format(fragment.adapter.totalRevenue));
        // On this path refreshing is not stopped here; that is left to the steps that follow
        // loadFronts.
        ClanProvincesFragment.loadFronts(fragment, this.context);
    }
}
