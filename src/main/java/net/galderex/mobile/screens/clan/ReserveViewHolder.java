/*
 * Holds the views of one reserve row, which are looked up once by id when the holder is created,
 * so binding can set them directly. A tap anywhere on the row sends its current adapter position
 * to the adapter's item listener, the same path the activate button takes through
 * ReserveClickListener. In compact layout the row width is fixed at 45% of the screen width when
 * the holder is created, so changing compactLayout later does not resize rows that already exist.
 */
package net.galderex.mobile.screens.clan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import ru.fennevex.mobile.R;

import rx.Subscription;

/**
 * Holder for clan reserves.
 */
public final class ReserveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Gives access to the click listener, compactLayout and resources, which are read through this
     * reference rather than copied.
     */
    final ReserveAdapter adapter;
    TextView bonusText;
    TextView levelText;
    TextView amountText;
    View container;
    ImageView iconView;
    Button activateButton;
    /**
     * The ring shown for an active reserve; ActivatedTimerAction sets its percentage every second.
     */
    DonutProgress progressView;
    View activatedOverlay;
    View activatedContainer;
    TextView minutesText;
    TextView alreadyActivatedText;
    /**
     * Refers to the same view that is passed to super, and is kept here as its own field.
     */
    View itemView;

    /**
     * Owned by the adapter, which cancels it and replaces it on each bind, and cancels it when the
     * row is recycled.
     */
    Subscription timerSubscription;

    ReserveViewHolder(final ReserveAdapter adapter, final View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.itemView = itemView;

        bonusText = (TextView) itemView.findViewById(R.id.item_clan_reserve_bonus);
        levelText = (TextView) itemView.findViewById(R.id.item_clan_reserve_level);
        amountText = (TextView) itemView.findViewById(R.id.item_clan_reserve_amount);
        container = itemView.findViewById(R.id.item_clan_reserve_container);
        iconView = (ImageView) itemView.findViewById(R.id.item_clan_reserve_image_view);
        activateButton = (Button) itemView.findViewById(R.id.item_clan_reserve_activate_button);
        progressView = (DonutProgress) itemView.findViewById(R.id.item_clan_reserve_donut_progress);
        minutesText = (TextView) itemView.findViewById(R.id.item_clan_reserve_minutes_text_view);
        activatedOverlay = itemView.findViewById(R.id.item_clan_reserve_activated_overlay);
        activatedContainer = itemView.findViewById(R.id.item_clan_reserve_activated_container);
        alreadyActivatedText = (TextView) itemView.findViewById(R.id.item_clan_reserve_already_activated);
        itemView.setOnClickListener(this);

        if (adapter.compactLayout) {
            // For example, a screen 1080 pixels wide gives Math.round(1080 * 0.45) = 486 pixels;
            // the height wraps the content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    (int) Math.round((double) (float) adapter.resources.getDisplayMetrics().widthPixels * 0.45),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(getAdapterPosition());
        }
    }
}
