/*
 * Wires the fragment's two annotated buttons. The constructor finds each required view and
 * attaches a debounced listener that calls the matching fragment method. unbind detaches both
 * listeners and drops the view references, so later clicks no longer reach the fragment.
 */
package net.galderex.mobile.screens.feedback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;
    private View viewFeedbackButton;
    private View viewReportProblemButton;

    public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception thrown when the id is missing from the
        // layout, so the layout must contain both buttons.
        view = Utils.findRequiredView(source, R.id.feedback_button, "method 'feedbackClicked'");
        this.viewFeedbackButton = view;
        view.setOnClickListener(new FeedbackButtonListener(this, target));
        view = Utils.findRequiredView(source, R.id.report_problem_button, "method 'reportClicked'");
        this.viewReportProblemButton = view;
        view.setOnClickListener(new ReportButtonListener(this, target));
    }

    @Override
    public void unbind() {
        // The target reference doubles as the bound flag, so a second unbind throws instead of
        // clearing twice.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.viewFeedbackButton.setOnClickListener(null);
            this.viewFeedbackButton = null;
            this.viewReportProblemButton.setOnClickListener(null);
            this.viewReportProblemButton = null;
        }
    }
}
