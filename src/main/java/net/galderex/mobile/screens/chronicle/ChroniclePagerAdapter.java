/*
 * Serves the two chronicle tabs from fragments the container already holds: position 0 is the
 * friends fragment and position 1 the clan fragment. Other positions log and return a null page or
 * an empty title. The page count comes from the caller, and titles are upper-cased resource
 * strings.
 */
package net.galderex.mobile.screens.chronicle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ru.fennevex.mobile.R;

import timber.log.Timber;

final class ChroniclePagerAdapter
  extends android.support.v4.app.FragmentStatePagerAdapter {
  final ChronicleContainerFragment fragment;
  private int pageCount;

  /**
   * The byte marker is ignored; this overload only delegates to the private constructor.
   */
  ChroniclePagerAdapter(ChronicleContainerFragment fragment, FragmentManager fragmentManager, int pageCount, byte marker) {
    this(fragment, fragmentManager, pageCount);
  }

  private ChroniclePagerAdapter(ChronicleContainerFragment fragment, FragmentManager fragmentManager, int pageCount) {
    super(fragmentManager);
    this.fragment = fragment;
    this.pageCount = pageCount;
  }

  @Override
  public final Fragment getItem(int index) {
    Fragment page;
    switch (index) {
      case 0:
        page = fragment.friendFragment;
        break;
      case 1:
        page = fragment.clanFragment;
        break;
      default:
        Timber.d("getItem position: %s", index);
        page = null;
    }
    return page;
  }

  @Override
  public final int getCount() {
    return pageCount;
  }

  @Override
  public final CharSequence getPageTitle(int index) {
    String title;
    switch (index) {
      case 0:
        title = fragment.getString(R.string.ratings_friends).toUpperCase();
        break;
      case 1:
        title = fragment.getString(R.string.ratings_clan).toUpperCase();
        break;
      default:
        Timber.d("getPageTitle index: %s", index);
        title = "";
    }
    return title;
  }
}
