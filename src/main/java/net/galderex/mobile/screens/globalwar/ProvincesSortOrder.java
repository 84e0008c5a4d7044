/*
 * Sort modes for the province list, each holding its sort query string, e.g. "-daily_revenue" for
 * REVENUE.
 */
package net.galderex.mobile.screens.globalwar;

public enum ProvincesSortOrder {
    REVENUE("-daily_revenue"), TIME("prime_hour");

    String queryValue;

    ProvincesSortOrder(String queryValue) {
        this.queryValue = queryValue;
    }
}
