/*
 * Static helpers for achievement popups and icon rows. createOptionPopupView assembles the title,
 * an optional progress line and a description from the achievement's name, description, condition
 * and hero text. createOptionImageListener adds placeholder images to a view's icon container
 * right away. It returns an AchievementImageListener that swaps in the real images when an
 * animation ends. Both have shorter variants that pass -1 as the option index.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.util.FormatUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

/**
 * Contains reusable static methods for building achievements-related views.
 */
public final class AchievementViews {

    /**
     * Same as the option version with index -1, meaning the achievement's own name and description
     * are used.
     */
    public static View createPopupView(Context context, EncyclopediaAchievement achievement, Integer delta) {
        return createOptionPopupView(context, achievement, delta, -1);
    }

    public static View createOptionPopupView(Context context,
                                             EncyclopediaAchievement achievement,
                                             Integer delta,
                                             Integer index) {
        // A null achievement yields no view, so callers must handle a null return.
        if (achievement == null) {
            return null;
        }
        View content = LayoutInflater.from(context).inflate(R.layout.achievement_popup, null, false);
        TextView title = (TextView) content.findViewById(R.id.title);
        TextView progress = (TextView) content.findViewById(R.id.progress);
        TextView description = (TextView) content.findViewById(R.id.description);

        String name = achievement.getNameI18n();
        // Only step achievements with a real option index (not null or -1) take the option's name.
        // All others keep the localized name.
        if (achievement.isStepAchievement() && index != null && index != -1) {
            name = achievement.getOptionName(index);
        }
        // Wraps the name in guillemets unless it already contains an opening one. For example,
        // Sniper becomes «Sniper», while a name already holding « is left as it is.
        if (name != null && name.indexOf("\u00ab") == -1) {
            name = "\u00ab" + name + "\u00bb";
        }
        title.setText(name);
        // The progress line stays in its layout default state when there is no delta.
        if (delta != null) {
            progress.setText(FormatUtils.formatDeltaTitle(context, delta));
            progress.setVisibility(View.VISIBLE);
        }

        StringBuilder descriptionBuilder = new StringBuilder();
        // With an option index, the option's description is used. Otherwise the general
        // description is used when present. Either one goes through the registration-date
        // substitution.
        if (index != null && index != -1) {
            String descr = achievement.getOptionDescription(index);
            descr = formatDescription(descr);
            descriptionBuilder.append(descr);
        } else {
            String descr = achievement.getDescription();
            if (descr != null) {
                descr = formatDescription(descr);
                descriptionBuilder.append(descr);
            }
        }

        String condition = achievement.getCondition();
        if (condition != null) {
            // Condition and hero information each follow after a blank line, in that order.
            descriptionBuilder.append("\n\n").append(condition);
        }

        String heroInfo = achievement.getHeroInfo();
        if (heroInfo != null) {
            descriptionBuilder.append("\n\n").append(heroInfo);
        }
        // Literal "&nbsp;" entities from the text become real non-breaking spaces, because a
        // TextView does not parse HTML.
        description.setText(descriptionBuilder.toString().replace("&nbsp;", "\u00A0"));

        return content;
    }

    /**
     * Replaces the (regDate) marker with the user's registration date and adds a closing period.
     * For example, "Registered (regDate)" becomes "Registered " followed by the date and ".". Text
     * without the marker, and empty or null text, comes back unchanged.
     */
    private static String formatDescription(String descr) {
        if (!TextUtils.isEmpty(descr) && descr.contains("(regDate)")) {
            descr = String.format(descr.replace("(regDate)", "%1$s"), UserPreferences.getRegDate()) + ".";
        }
        return descr;
    }

    /**
     * Variant with no nation and index -1. If the achievement has no images, no placeholder is
     * added.
     */
    public static Animation.AnimationListener createImageListener(View view, EncyclopediaAchievement achievement) {
        return createOptionImageListener(view, achievement, null, -1);
    }

    public static Animation.AnimationListener createOptionImageListener(View view,
                                                              EncyclopediaAchievement achievement,
                                                              String nation,
                                                              Integer index) {
        // Placeholders are added to container_icons at once, so the icons keep their place while
        // the animation runs. Each one shows the ach_empty drawable at the
        // achievement_image_height dimension, with weight 1 so they share the row width.
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container_icons);
        int height = (int) container.getResources().getDimension(R.dimen.achievement_image_height);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height, 1f);
        List<String> images = achievement.getAllImages();
        if (images.isEmpty()) {
            // With no regular images, a single placeholder is added, but only when nation images
            // exist for option 1 and a nation is given. The listener then fills child 0.
            HashMap<String, String> rotated = achievement.getOptionNationImages(1, 2);
            if (rotated != null && rotated.size() > 0 && nation != null) {
                ImageView image = new ImageView(view.getContext());
                image.setImageResource(R.drawable.ach_empty);
                container.addView(image, p);
            }
        } else {
            // One placeholder per image, matching the child positions the listener loads into.
            for (int i = 0; i < images.size(); ++i) {
                ImageView image = new ImageView(view.getContext());
                image.setImageResource(R.drawable.ach_empty);
                container.addView(image, p);
            }
        }

        // The listener only does its work once the caller attaches it to an animation and the
        // animation ends.
        return new AchievementImageListener(achievement, index, nation, container);
    }
}
