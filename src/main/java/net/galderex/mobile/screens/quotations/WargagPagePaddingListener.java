/*
 * One-shot layout listener that pads the tag dropdown so that its text sits vertically centered
 * within the action bar height.
 */
package net.galderex.mobile.screens.quotations;

import android.view.ViewTreeObserver;
import android.widget.TextView;

final class WargagPagePaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final WargagFragment fragment;
  final TextView textView;

  WargagPagePaddingListener(WargagFragment fragment, TextView textView) {
    this.fragment = fragment;
    this.textView = textView;
  }

  @Override
  public void onGlobalLayout() {
    // The listener removes itself first so the padding is applied only once. setPadding requests a
    // new layout, which would otherwise call back again.
    fragment.tagDropdownView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

    int textViewHeight = textView.getHeight();
    int paddingHeight = fragment.actionBarHeight - textViewHeight;
    // For example, an action bar of 56 px and text of 24 px leave 32 px, so 16 px goes above and
    // 16 px below.
    int toSet = paddingHeight / 2;
    fragment.tagDropdownView.setPadding(fragment.tagDropdownView.getPaddingLeft(), toSet,
        fragment.tagDropdownView.getPaddingRight(), toSet);
  }
}
