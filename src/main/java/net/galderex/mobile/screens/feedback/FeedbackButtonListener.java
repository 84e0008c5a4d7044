/*
 * Click listener for the feedback button: the Butter Knife debouncing base drops rapid repeat
 * clicks and forwards each accepted click to the fragment's store-page handler.
 */
package net.galderex.mobile.screens.feedback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FeedbackButtonListener extends DebouncingOnClickListener {
    final FeedbackFragment_ViewBinding binding;
    final FeedbackFragment fragment;

    FeedbackButtonListener(FeedbackFragment_ViewBinding binding, FeedbackFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        // This class shares the fragment's package, so it can call that package-private handler.
        fragment.feedbackClicked(view);
    }
}
