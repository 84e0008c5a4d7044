/*
 * Shows the list of server regions for login. onCreate takes the activity as a LoginHost, and
 * onCreateView fills the list from the host's ClusterManager2 clusters through a
 * RegionListAdapter. The host then adds the home button and sets the action bar title.
 */
package net.galderex.mobile.screens.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.galderex.mobile.data.ClusterManager2;

import ru.fennevex.mobile.R;

/**
 * server/region selection screen.
 *
 */
public class LoginChooseRegionFragment extends Fragment {
    private LoginHost host;
    private ListView regionsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the activity does not implement LoginHost; a null activity leaves
        // host null, and onCreateView accepts that.
        host = (LoginHost) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // list of servers (regions)

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_login_choose_region, container, false);

        ClusterManager2 clusterManager = (host == null) ? null : host.getClusterManager();

        // Without a cluster manager, the list gets no adapter and stays empty.
        if (clusterManager != null) {
            regionsList = (ListView) view.findViewById(R.id.regions_list);
            RegionListAdapter regionListAdapter =
            new RegionListAdapter(getActivity(), host, clusterManager.getClusters() );
        
            regionsList.setAdapter(regionListAdapter);
        }

        // set up the action bar
        if (host != null) {
            host.addActionBarHomeMenuButton();
            host.configureActionBarTitle();
        }

        return view;
    }
}
