/*
 * Callback that ClanProvincesAdapter uses to report a tapped province row by its front id and
 * province id.
 */
package net.galderex.mobile.screens.clan;

public interface ProvinceClickListener {
    void onClick(String frontId, String provinceId);
}
