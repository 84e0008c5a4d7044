/*
 * Carries out a content row's actions by routing each one to a screen. Links open through
 * Navigator. Profiles and comments start second activities with arguments built for them. Searches
 * go to the router's openAccount with the query wrapped in ShareContent.
 */
package net.galderex.mobile.screens.quotations;

import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.util.ShareContent;

final class WargagFragmentNavigator implements WargagItemActions {
  final WargagFragment fragment;

  WargagFragmentNavigator(WargagFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void openLink(String url) {
    Navigator.openUrl(fragment.getActivity(), url);
  }

  @Override
  public void openProfile(long userId, String score) {
    fragment.getRouter().startSecondActivity(Screen.ACTION_PROFILE, ProfileFragment.createArguments(userId, score));
  }

  @Override
  public void openComments(ContentItemData item) {
    // The comments screen receives the whole item through its createArguments.
    fragment.getRouter().startSecondActivity(Screen.ACTION_WARGAG_COMMENTS,
        WargagCommentsFragment.createArguments(item));
  }

  @Override
  public void openSearch(String query) {
    fragment.getRouter().openAccount(new ShareContent(query));
  }
}
