/*
 * Fills achievement image placeholders once an animation ends. It is built by
 * AchievementViews.createOptionImageListener, which adds one empty placeholder ImageView to the
 * container per image, or a single one for a nation-specific image. When the animation finishes,
 * this listener loads the real images into those same child positions.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

/**
 * Holds the achievement, option index, nation and icon container captured at creation. It only
 * acts in onAnimationEnd.
 */
final class AchievementImageListener implements Animation.AnimationListener {
    final EncyclopediaAchievement achievement;
    final Integer index;
    final String nation;
    final LinearLayout container;

    AchievementImageListener(EncyclopediaAchievement achievement, Integer index, String nation, LinearLayout container) {
        this.achievement = achievement;
        this.index = index;
        this.nation = nation;
        this.container = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        List<String> images = achievement.getAllImages();
        if (images.isEmpty()) {
            // An index of -1 means no option was chosen, so there is no nation-specific image to
            // load.
            if (index != -1) {
                HashMap<String, String> rotated =
                        achievement.getOptionNationImages(index, 2);
                if (rotated != null && rotated.size() > 0 && nation != null) {
                    String key = rotated.get(nation);
                    // The container holds a single placeholder in this case, so child 0 receives
                    // the nation's image.
                    ImageView image = (ImageView) container.getChildAt(0);
                    ImageLoader.load(key, image, R.drawable.ach_empty);
                }
            }
        } else {
            // The images go in reverse order. With three images, child 0 gets the last image and
            // child 2 gets the first. This relies on the container having at least as many
            // children as there are images.
            for (int i = 0, size = images.size(); i < size; ++i) {
                ImageView image = (ImageView) container.getChildAt(i);
                ImageLoader.load(images.get(size - i - 1), image, R.drawable.ach_empty);
            }
        }
    }
}
