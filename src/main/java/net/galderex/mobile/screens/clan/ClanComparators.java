/*
 * Keeps shared comparator instances and static helpers that sort lists in place: provinces by
 * name, battles by time, fronts by vehicle level and then by name. Collections.sort is stable, so
 * items the comparator ties, such as two battles at the same time, keep their input order.
 */
package net.galderex.mobile.screens.clan;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import wgn.api.wotobject.ClanBattle;
import wgn.api.wotobject.Province;
import wgn.api.wotobject.gm20.GM2ClanBattle;
import wgn.api.wotobject.gm20.GM2ClanProvince;
import wgn.api.wotobject.gm20.GM2Front;

public final class ClanComparators {

    private static Comparator<ClanBattle> clanProvinceComparator = new ClanBattleComparator();
    private static Comparator<Province> provinceComparator = new ProvinceComparator();
    private static Comparator<GM2ClanProvince> clanProvinceNameComparator = new ClanProvinceNameComparator();
    private static Comparator<GM2ClanBattle> clanBattleTimeComparator = new ClanBattleTimeComparator();
    private static Comparator<GM2Front> frontComparator = new FrontComparator();

    /**
     * The passed list is reordered in place and nothing is returned.
     */
    public static void sortClanProvinces(List<? extends GM2ClanProvince> provinces) {
        Collections.sort(provinces, clanProvinceNameComparator);
    }

    public static void sortClanBattles(List<? extends GM2ClanBattle> battles) {
        Collections.sort(battles, clanBattleTimeComparator);
    }

    public static void sortFronts(List<? extends GM2Front> clanBattles) {
        Collections.sort(clanBattles, frontComparator);
    }

}
