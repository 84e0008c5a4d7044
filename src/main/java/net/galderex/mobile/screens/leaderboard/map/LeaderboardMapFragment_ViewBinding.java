/*
 * Finds the map view and the fallback view in the inflated layout and assigns them to the
 * fragment's fields; both ids are required. unbind clears the fields and works only once, since a
 * second call throws IllegalStateException.
 */
package net.galderex.mobile.screens.leaderboard.map;

import butterknife.internal.Utils;
import android.view.View;

import butterknife.Unbinder;

import com.google.android.gms.maps.MapView;

import ru.fennevex.mobile.R;

public class LeaderboardMapFragment_ViewBinding implements Unbinder {
    private LeaderboardMapFragment target;

    public LeaderboardMapFragment_ViewBinding(LeaderboardMapFragment target, android.view.View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
        target.noPlayServicesAvailableView = Utils.findRequiredView(source, R.id.no_ps_available, "field 'noPlayServicesAvailableView'");
    }

    @Override
    public final void unbind() {
        LeaderboardMapFragment target = this.target;
        // The target is cleared before the fields, so a repeated unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.noPlayServicesAvailableView = null;
    }
}
