package net.galderex.mobile.screens.chronicle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ru.fennevex.mobile.R;

import timber.log.Timber;

/**
 * Two-tab pager: index 0 friends, index 1 clan; other indexes are logged and return null or an
 * empty title.
 */
final class ChroniclePagerAdapter
  extends android.support.v4.app.FragmentStatePagerAdapter {
  final ChronicleContainerFragment fragment;
  private int pageCount;

  /**
   * The byte argument is ignored; it only selects this constructor.
   */
  ChroniclePagerAdapter(ChronicleContainerFragment paramChronicleContainerFragment, FragmentManager paramFragmentManager, int paramInt, byte marker) {
    this(paramChronicleContainerFragment, paramFragmentManager, paramInt);
  }

  private ChroniclePagerAdapter(ChronicleContainerFragment paramChronicleContainerFragment, FragmentManager paramFragmentManager, int paramInt) {
    super(paramFragmentManager);
    this.fragment = paramChronicleContainerFragment;
    this.pageCount = paramInt;
  }

  @Override
  public final Fragment getItem(int index) {
    Fragment localFragment;
    switch (index) {
      case 0:
        localFragment = fragment.friendFragment;
        break;
      case 1:
        localFragment = fragment.clanFragment;
        break;
      default:
        Timber.d("getItem position: %s", index);
        localFragment = null;
    }
    return localFragment;
  }

  @Override
  public final int getCount() {
    return pageCount;
  }

  @Override
  public final CharSequence getPageTitle(int index) {
    String str;
    switch (index) {
      case 0:
        // Tab titles are shown in upper case.
        str = fragment.getString(R.string.ratings_friends).toUpperCase();
        break;
      case 1:
        str = fragment.getString(R.string.ratings_clan).toUpperCase();
        break;
      default:
        Timber.d("getPageTitle index: %s", index);
        str = "";
    }
    return str;
  }
}
