package net.galderex.mobile.screens.leaderboard.permissions;

import android.Manifest;

import rx.functions.Action1;

/**
 * Asks for the fine location permission when the agree button is tapped; the answer arrives in
 * {@link LeaderboardPermissionsFragment#onRequestPermissionsResult} with request code 198.
 */
final class ButtonClickConsumer implements Action1<Void> {
    final LeaderboardPermissionsFragment fragment;

    ButtonClickConsumer(LeaderboardPermissionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void click) {
        // 198 must match the code checked in onRequestPermissionsResult, or the answer goes
        // unhandled.
        fragment.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 198);
    }
}
