/*
 * Holder for an array of achievement views.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.screens.profile.achievements.AchievementView;

final class AchievementsHolder {
    public AchievementView[] achievements;

    private AchievementsHolder() {
    }

    /**
     * The only constructor callable outside the class; its byte argument is never read and it only
     * delegates to the private constructor.
     */
    AchievementsHolder(byte b) {
        this();
    }
}
