/*
 * Supplies ProvincesFragment with the stored account, whose region picks the API language, and
 * with the distinct owner clan ids of a province list for emblem loading.
 */
package net.galderex.mobile.screens.globalwar;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Global war provinces presenter.
 */
public class ProvincesPresenter extends RxPresenter<Object> {

    @Inject
    public AccountRepository accountStorage;

    public ProvincesPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Reads the account through the static AccountRepository.loadAccount call rather than the
     * injected field.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    /**
     * Keeps the order of first appearance and skips ids of 0 or less, so owners 5, 0, 5, 7 give
     * the queue 5, 7.
     */
    Queue<Long> getClansIds(List<GM2ClanProvince> provinces) {
        Queue<Long> clansIds = new LinkedList<>();
        for (GM2ClanProvince item : provinces) {
            Long clanId = item.getOwnerClanId();
            if (clanId > 0 && !clansIds.contains(clanId)) {
                clansIds.add(item.getOwnerClanId());
            }
        }
        return clansIds;
    }
}
