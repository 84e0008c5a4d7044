/*
 * Shows a clan's statistics card: a vertical layout inflated from layout_statistic with four
 * StatisticViewItem tiles, a coloured header strip, an emblem image, a last-battle line and a
 * personal-rating number. The constructor inflates and binds the children, so every setter can be
 * called once construction finishes. setup fills the tiles from ClanStatistics averages over the
 * entity's clan and accounts, then sets the rating, the header colour and the emblem.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.galderex.mobile.screens.chat.profile.clan.entity.ChatClanProfileEntity;
import net.galderex.mobile.screens.favorites.ClanStatistics;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

public class StatisticViewGroup extends LinearLayout {

    @BindView(R.id.left_top_item)
    public StatisticViewItem leftTopItem;
    @BindView(R.id.left_bottom_item)
    public StatisticViewItem leftBottomItem;
    @BindView(R.id.right_top_item)
    public StatisticViewItem rightTopItem;
    @BindView(R.id.right_bottom_item)
    public StatisticViewItem rightBottomItem;
    @BindView(R.id.color_header)
    View iconHeader;
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.last_battle)
    TextView lastBattle;
    @BindView(R.id.personal_rating)
    TextView personalRating;

    /**
     * Formats with at most one fractional digit, so 3.14 gives "3.1" and 5.0 gives "5".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.#");

    public StatisticViewGroup(Context context) {
        this(context, null);
    }

    public StatisticViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation must come before ButterKnife.bind, which looks up the inflated child ids;
        // attachToRoot true adds the children straight to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_statistic, this, true);

        // A weight sum of 100 makes the children's layout weights read as percentages of the
        // height.
        setWeightSum(100);
        setClickable(true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
    }

    public void setup(ChatClanProfileEntity entity) {
        StatisticViewItem battlesAverage = leftTopItem;
        battlesAverage.setStatistic(R.drawable.clan_rating_gpl,
                String.valueOf(ClanStatistics.averageBattles(entity.clan, entity.accounts)),
                R.string.avg_battles_count_short);

        StatisticViewItem effectivenessAverage = leftBottomItem;
        // The win rate is multiplied by 100 and printed with two decimals and a percent sign, so
        // 0.5312 shows as "53.12%"; the decimal separator follows the default locale.
        effectivenessAverage.setStatistic(R.drawable.deffence_avg, String.format(Locale.getDefault(), "%.2f%%",
                        ClanStatistics.calculateWinRate(entity.clan, entity.accounts) * 100.0f),
                R.string.clan_avg_win_rate);

        StatisticViewItem rightItemTop = rightTopItem;
        rightItemTop.setStatistic(R.drawable.exp_avg,
                String.valueOf(ClanStatistics.averageXp(entity.clan, entity.accounts)),
                R.string.averagexp_battle);

        StatisticViewItem rightItemBottom = rightBottomItem;
        rightItemBottom.setStatistic(R.drawable.dmg_avg,
                String.valueOf(ClanStatistics.averageDamage(entity.clan, entity.accounts)),
                R.string.dmg_average_short);

        // intValue drops any fraction, so a rating of 1234.9 shows as 1234.
        setPersonalRating(entity.clanRating.getValue().intValue());

        // Color.parseColor throws IllegalArgumentException when the clan colour string is not in a
        // format it recognises, such as "#RRGGBB".
        setIconColor(Color.parseColor(entity.clan.getColor()));
        // Emblems may be absent, so the URL falls back to null.
        final String emblemURL = entity.clan.getEmblems() != null ?
                entity.clan.getEmblems().getLarge() : null;

        // A null or empty URL loads the placeholder drawable; otherwise the large emblem loads at
        // the big emblem size, with the same placeholder.
        if (!TextUtils.isEmpty(emblemURL)) {
            int emblemSize = getResources().getDimensionPixelSize(R.dimen.clan_emblem_size_big);
            ImageLoader.load(emblemURL, icon, R.drawable.ic_clanwars_noclan_image,
                    emblemSize, emblemSize);
        } else {
            ImageLoader.load(R.drawable.ic_clanwars_noclan_image, icon);
        }
    }

    public void setIconColor(@ColorInt int color) {
        iconHeader.setBackgroundColor(color);
    }

    /**
     * The argument is treated as seconds: it is multiplied by 1000 to get milliseconds for the
     * Date. Zero means no battle and hides the line entirely.
     */
    public void setLastBattle(long ms) {
        if (ms == 0) {
            lastBattle.setVisibility(GONE);
            return;
        }

        Date date = new Date(ms * 1000);
        String lastBattleStr = getResources().getString(R.string.last_played);
        // Day/month/year order in the configuration's locale; the label and the date go on two
        // lines.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy",
                getResources().getConfiguration().locale);
        String formattedDate = dateFormatter.format(date);
        lastBattle.setText(String.format("%s:\n%s", lastBattleStr, formattedDate));
        lastBattle.setVisibility(VISIBLE);
    }

    public void setPersonalRating(int rating) {
        personalRating.setText(String.valueOf(rating));
    }

}
