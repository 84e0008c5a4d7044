/*
 * Takes a map of accounts keyed by account id and writes the two compared players' nicknames onto
 * the left and right buttons of the vehicle detail fragment.
 */
package net.galderex.mobile.screens.compare;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.account.WotAccount;

final class NicknamesCallback implements Action1<Object> {
    final CompareDetailVehicleFragment fragment;
    
    NicknamesCallback(CompareDetailVehicleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
        Map accounts = (Map) result;
        WotAccount firstAccount = (WotAccount) accounts.get(fragment.accountIdFirst);
        WotAccount secondAccount = (WotAccount) accounts.get(fragment.accountIdSecond);
        // An account missing from the map leaves its button text unchanged. The two sides are
        // handled independently, so one nickname can be set while the other is not.
        if (firstAccount != null) {
            fragment.leftButtonText.setText(firstAccount.getNickname());
        }
        if (secondAccount != null) {
            fragment.rightButtonText.setText(secondAccount.getNickname());
        }
    }
}
