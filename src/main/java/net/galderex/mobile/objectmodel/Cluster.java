/*
 * Describes one game region: its lookup key, the matching API-level cluster, its display name and
 * flag icon, whether search uses the short limit, and the web and feed addresses for that region.
 */
package net.galderex.mobile.objectmodel;

import android.content.Context;

/**
 * Provide some info about WoT cluster
 */
public interface Cluster {
    String getKey();

    wgn.api.wotobject.Cluster getWgnCluster();
    boolean isShortLimitOnSearch();
    String getPortalAccountUrl();
    String getPortalClanUrl();
    String getName(Context context);
    int getIcon();
    String getNotSecuredBaseUrl();
    String getAboutGameUrl();
    String getRSSUrl(String locale);
    String getSupportRSSUrl();
    String getPersonalUrl();
    String getUserAgreementUrl();
    String getAssistantPage();
}
