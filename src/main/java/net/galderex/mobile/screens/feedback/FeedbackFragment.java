/*
 * Shows the feedback screen with two buttons. One opens the app's store page. The other opens the
 * account region's help-desk page through a chooser, so the user picks which browser shows it.
 * Clicks reach the handlers through the view binding's debounced listeners, and the presenter
 * supplies the account whose region picks the page.
 */
package net.galderex.mobile.screens.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.OnClick;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.screens.ScreenTitle;

import ru.fennevex.mobile.R;

@PresenterBinding(FeedbackPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_feedback)
public class FeedbackFragment extends BaseFragment<FeedbackPresenter> {

    /**
     * The action bar is set up only when the host activity implements ActionBarController; any
     * other host keeps its own title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(getResources().getString(R.string.feedback_title));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The screen event is logged once per fragment creation, not on each resume.
        AnalyticsBroadcaster.getInstance().logScreen("support");
    }

    @OnClick(R.id.feedback_button)
    void feedbackClicked(View v) {
        // Opens the store listing for the application's own package id.
        Navigator.openMarket(getActivity(), "ru.fennevex.mobile");
    }

    @OnClick(R.id.report_problem_button)
    void reportClicked(View v) {
        String url;
        Region region = presenterDelegate.getPresenter().getAccount().region;
        // Explicit cases take precedence over default whatever their order, so EU, COM and SEA get
        // their own pages and any other region gets the default page. A null region would throw
        // NullPointerException at the switch.
        switch (region) {
            default:
                url = "https://ru.helpdesk.example/support/kb/categories/8";
                break;
            case EU:
                url = "https://eu.helpdesk.example/support/Knowledgebase/List/Index/42/mobile-applications/";
                break;
            case COM:
                url = "https://na.helpdesk.example/support/";
                break;
            case SEA:
                url = "https://asia.helpdesk.example/support/";
                break;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null title gives the chooser the system's default heading, and the user picks the app
        // that opens the page.
        Intent chooserIntent = Intent.createChooser(browserIntent, null);
        startActivity(chooserIntent);
    }
}
