package net.galderex.mobile.screens.quotations;

import android.view.View;

/**
 * Click binding for the comment edit field; forwards the click to the fragment.
 */
final class CommentEditClickListener extends butterknife.a.a_2 {
  final WargagCommentsFragment_ViewBinding binding;
  final WargagCommentsFragment fragment;

  CommentEditClickListener(WargagCommentsFragment_ViewBinding binding, WargagCommentsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.onCommentEditTextClicked();
  }
}
