/*
 * Finishes hiding a popup once its hide animation ends; NotificationQueue attaches it to the hide
 * animation in hideNotification.
 */
package net.galderex.mobile.chat.notification.internal.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    private final InternalNotificationHolder holder;

    AnimationEndListener(final InternalNotificationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final View popupView = holder.view;
        // A persistent popup is detached, so isShown, which checks the parent, turns false; the
        // removal is posted so it runs after this callback returns instead of inside it. Other
        // popups stay attached and are only set to GONE.
        if (holder.persistent) {
            final ViewGroup parent = (ViewGroup) popupView.getParent();
            if (parent != null) {
                parent.post(() -> removeFromParent(parent, popupView));
            }
        } else {
            popupView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private static void removeFromParent(ViewGroup parent, View popupView) {
        parent.removeView(popupView);
    }
}
