/*
 * Inflates the same region selection layout as LoginChooseRegionFragment but does not fill it. It
 * keeps a RegionSelectListener field and creates a RegionClickListener for this fragment when
 * constructed.
 */
package net.galderex.mobile.screens.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.fennevex.mobile.R;

public class LoginChooseRegionFragmentOld extends Fragment {
    RegionSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // list of servers (regions)
        View view = inflater.inflate(R.layout.fragment_login_choose_region, container, false);
        if (this.listener != null) {
            RegionSelectListener listener = this.listener;
            RegionSelectListener sameListener = this.listener;
        }
        
        return view;
    }

    View.OnClickListener clickListener = new RegionClickListener(this);

}
