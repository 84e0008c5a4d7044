/*
 * Binds one VehicleItem into a vehicle row view. bindView fills the nation, class, tier and name,
 * chooses the name color from the premium flag and the container background from the garage flag,
 * and shows or hides the mastery badge and both delta lines. Once the battles and wins text is in
 * the views, makeWinsPercBold styles them from the position of their first line break. The vehicle
 * image is loaded last.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;
import android.support.v4.content.ContextCompat;

@io.meldavo.celladapter.CellLayout(R.layout.list_item_profile_vehicle)
public class VehicleItemCell extends BaseCellViewHolder<VehicleItem, io.meldavo.celladapter.CellHolder<VehicleItem>> {

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.name)
    TextView nameTextView;

    @BindView(R.id.wins)
    TextView winsTextView;

    @BindView(R.id.battles)
    TextView battlesTextView;

    @BindView(R.id.winsDelta)
    TextView winsDeltaTextView;

    @BindView(R.id.battlesDelta)
    TextView battlesDeltaTextView;

    @BindView(R.id.vehicleClassImageView)
    ImageView vehicleClassImageView;

    @BindView(R.id.nation)
    ImageView nationImageView;

    @BindView(R.id.tier)
    ImageView tierImageView;

    @BindView(R.id.masteryBadgeImageView)
    ImageView masteryBadgeImageView;

    @BindView(R.id.vehicleListItemRootLayout)
    View foregroundView;

    @BindView(R.id.vehicleContainer)
    View vehicleContainer;

    public VehicleItemCell(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView() {
        Context context = foregroundView.getContext();
        // View.setForeground on a plain View exists only from API 23 (M), so older devices get no
        // touch foreground here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foregroundView.setForeground(ViewUtils.getSelectableBackground(context));
        }

        // A resource id of 0 means no badge, so the view is removed from the layout with GONE
        // instead of being left as an empty gap.
        if (getItem().masteryBadgeResId != 0) {
            masteryBadgeImageView.setVisibility(View.VISIBLE);
            masteryBadgeImageView.setImageResource(getItem().masteryBadgeResId);
        } else {
            masteryBadgeImageView.setVisibility(View.GONE);
        }

        nationImageView.setImageResource(getItem().nationResId);
        vehicleClassImageView.setImageResource(getItem().vehicleClassResId);
        tierImageView.setImageResource(getItem().tierResId);
        nameTextView.setText(getItem().name);

        // Both branches set a color because cells are reused, and a premium color left over from
        // an earlier item would otherwise stay on this one.
        if (getItem().premium) {
            nameTextView.setTextColor(ContextCompat.getColor(context, R.color.premium_vehicle_name_color));
        } else {
            nameTextView.setTextColor(ContextCompat.getColor(context, R.color.vehicle_name_color));
        }

        battlesTextView.setText(getItem().battlesText);
        winsTextView.setText(getItem().winsText);

        // The deltas stay null until the builder fills them for a selected date or with
        // placeholders. Hiding the view with GONE also keeps text from a recycled row out of
        // sight.
        if (getItem().winsDeltaText != null) {
            winsDeltaTextView.setText(getItem().winsDeltaText);
            winsDeltaTextView.setVisibility(View.VISIBLE);
        } else {
            winsDeltaTextView.setVisibility(View.GONE);
        }

        if (getItem().battlesDeltaText != null) {
            battlesDeltaTextView.setText(getItem().battlesDeltaText);
            battlesDeltaTextView.setVisibility(View.VISIBLE);
        } else {
            battlesDeltaTextView.setVisibility(View.GONE);
        }

        if (getItem().inGarage) {
            vehicleContainer.setBackgroundResource(R.drawable.vechicle_bg_in_garage);
        } else {
            vehicleContainer.setBackgroundResource(R.drawable.vechicle_bg_not_in_garage);
        }

        // Must run after the setText calls above, because it reads the text that is now in the two
        // views.
        makeWinsPercBold(battlesTextView, winsTextView);

        // R.drawable.ic_tank_empty is passed to the loader as the fallback drawable for this URL.
        ImageLoader.load(getItem().imageUrl, image, R.drawable.ic_tank_empty);
    }

    /**
     * Finds the first newline in each stat text and, only where one exists, passes its index and a
     * bold typeface to FormatUtils.applyTypeface. For example, a text of "12\nx" passes index 2,
     * and a text with no newline is left as it is.
     */
    private void makeWinsPercBold(TextView battles, TextView wins) {
        String b = battles.getText().toString();
        String w = wins.getText().toString();
        int indB = b.indexOf("\n");
        int indW = w.indexOf("\n");
        WidgetChartRepository.getInstance();
        Typeface t = WidgetChartRepository.getTypeface(battles.getContext(),
                Typeface.BOLD);
        if (indB != -1) {
            FormatUtils.applyTypeface(battles, t, indB);
        }
        if (indW != -1) {
            FormatUtils.applyTypeface(wins, t, indW);
        }
    }
}
