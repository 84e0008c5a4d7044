/*
 * Inflates the geo leaderboard layout, starts three separate pulse animations on its images once
 * the view exists, and keeps references to two blur views. Taps on the pulsar area go to a single
 * PulsarClickListener that is built with this fragment.
 */
package net.galderex.mobile.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import ru.fennevex.mobile.R;

public class GeoLeaderboardFragment extends BaseFragment {

    static final String TAG = GeoLeaderboardFragment.class.getName();

    private View blurView1;
    View blurView2;

    /**
     * Created once per fragment instance, when the field is initialised, and given this fragment.
     * The same listener is therefore reattached each time a new view is created.
     */
    private View.OnClickListener pulsarClickListener = new PulsarClickListener(this);

    public GeoLeaderboardFragment() {
    }

    public static GeoLeaderboardFragment newInstance() {
        return new GeoLeaderboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_geo_leaderboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ImageView) view.findViewById(R.id.image)).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pulse));
        ((ImageView) view.findViewById(R.id.image2)).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pulse2));
        ((ImageView) view.findViewById(R.id.image3)).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pulse3));
        // Both blur references are assigned only here, so they stay null until the view has been
        // created.
        blurView1 = view.findViewById(R.id.blur);
        blurView2 = view.findViewById(R.id.blur2);

        view.findViewById(R.id.rl_pulsar).setOnClickListener(pulsarClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
