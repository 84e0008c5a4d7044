/*
 * Forwards clicks on the comment edit field to the fragment's onCommentEditTextClicked. The
 * debouncing base class drops rapid repeat clicks.
 */
package net.galderex.mobile.screens.quotations;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CommentEditClickListener extends DebouncingOnClickListener {
  final WargagCommentsFragment_ViewBinding binding;
  final WargagCommentsFragment fragment;

  CommentEditClickListener(WargagCommentsFragment_ViewBinding binding, WargagCommentsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onCommentEditTextClicked();
  }
}
