/*
 * Pager of page-number buttons with a fixed 50 positions. Each position inflates a TextView
 * labeled with its page number and jumps to that page on click. The fragment's current page gets a
 * different text style. Each item takes a fifth of the pager width, so five numbers show at once.
 */
package net.galderex.mobile.screens.quotations;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.fennevex.mobile.R;

final class WargagPagerAdapter extends PagerAdapter {
  final WargagFragment fragment;

  WargagPagerAdapter(WargagFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View pageContainer = LayoutInflater.from(fragment.getActivity()).inflate(
        R.layout.list_item_wargag_page, container, false);
    container.addView(pageContainer);

    // Page numbers are 1-based: position 0 gets tag, label and goToPage value 1.
    pageContainer.setTag(position + 1);

    pageContainer.setOnClickListener(it -> onPageClicked(position, it));

    TextView tv = (TextView) pageContainer;
    tv.setText(String.valueOf(position + 1));

    tv.setTextAppearance(fragment.getActivity(),
        (position + 1 == fragment.pageNumber) ? R.style.DefaultTextAppearance1 : R.style.DefaultTextAppearance7);

    return pageContainer;
  }

  private void onPageClicked(int position, View pageContainer) {
    fragment.goToPage(position + 1);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The inflated view itself is the key that instantiateItem returns for the page.
    return view == object;
  }

  @Override
  public int getCount() {
    return 50;
  }

  @Override
  public float getPageWidth(int position) {
    return 0.2f;
  }
}
