/*
 * Screen fragment with a fixed layout whose read button gets a ViberLinkClickListener. Once its
 * activity is created, it sets the host's action bar to the default custom view and the Viber menu
 * title.
 */
package net.galderex.mobile.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.fennevex.mobile.R;

public class ViberFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_viber, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.read_button).setOnClickListener(new ViberLinkClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
		// A host that does not implement ActionBarController keeps its action bar unchanged; the
		// instanceof check alone would also reject null.
		if (activity == null || !(activity instanceof ActionBarController)) {
			return;
		}

		ActionBarController actionBarController = (ActionBarController) activity;
		// The default view is set before the title, so the title is applied to that view.
		actionBarController.useDefaultCustomView();
		actionBarController.setActionBarTitle(activity.getString(R.string.viber_menu_title));
	}

	@Override
	protected final int getToolbarColor() {
		// Returns a color resource id, not a resolved color value.
		return R.color.default_color_31;
	}
}
