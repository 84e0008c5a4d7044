package net.galderex.mobile.screens;

import android.view.View;

/**
 * Lets fragments set the toolbar title, subtitle and custom view of their host activity.
 */
public interface ActionBarController {

  /**
   * Set custom view to the ActionBar
   *
   * @param customView  a view to show
   */
  void setActionBarCustomView(View customView);

  /**
   * Set a subtitle for the ActionBar
   *
   * @param subTitle a string to show as ActionBar's subtitle
   */
  void setActionBarSubtitle(CharSequence subTitle);

  /**
   * Set title of the ActionBar
   *
   * @param title a string to show as ActionBar's title
   */
  void setActionBarTitle(CharSequence title);

  /**
   * Set a style for the ActionBar's title
   *
   * @param styleId an id of the style
   */
  void setActionBarTitleStyle(int styleId);

  /**
   * Set to use the default ActionBar view
   */
  void useDefaultCustomView();
}
