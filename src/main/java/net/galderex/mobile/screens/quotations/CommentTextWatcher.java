/*
 * Passes each text change in the comment edit field to the fragment's
 * onTextChangedCommentEditText. The before and after hooks do nothing.
 */
package net.galderex.mobile.screens.quotations;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
  final WargagCommentsFragment_ViewBinding binding;
  final WargagCommentsFragment fragment;

  CommentTextWatcher(WargagCommentsFragment_ViewBinding binding, WargagCommentsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // noop
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Under the TextWatcher contract, s is the field's full current text, not only the span that
    // changed.
    fragment.onTextChangedCommentEditText(s);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // noop
  }
}
