package net.galderex.mobile.screens.clan;

/**
 * One province row of the clan provinces list, with the ids needed to open the province.
 */
final class ProvinceItem {
    final String frontId;
    final String provinceId;
    final String provinceName;
    /**
     * Revenue and turns are boxed, so either may be null; unboxing a null throws.
     */
    final Integer dailyRevenue;
    final boolean landing;
    final Integer turnsOwned;

    ProvinceItem(String frontId, String provinceId, String provinceName, Integer dailyRevenue, boolean landing,
            Integer turnsOwned) {
        this.frontId = frontId;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.dailyRevenue = dailyRevenue;
        this.landing = landing;
        this.turnsOwned = turnsOwned;
    }
}
