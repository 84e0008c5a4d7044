/*
 * Listener for GraphView's animator. The animating flag is set false at start and true on cancel,
 * so at the end it shows whether the run was cancelled. A full run copies targetPoints into
 * previousPoints, and every end resets the destination.
 */
package net.galderex.mobile.uicomponents;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class GraphAnimatorListener extends AnimatorListenerAdapter {

    final GraphView graphView;

    GraphAnimatorListener(GraphView graphView) {
        this.graphView = graphView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The platform also calls onAnimationEnd after a cancel; the flag makes a cancelled run
        // keep its old previous points.
        if (!graphView.animating) {
            graphView.previousPoints.clear();
            graphView.previousPoints.addAll(graphView.targetPoints);
        }
        graphView.setDestinationToEndPoint(0.0f);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        graphView.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        graphView.animating = true;
    }

}
