/*
 * RecyclerView adapter that shows one row per reserve stock. It flattens the inStock lists of all
 * reserves, in order, into a single list. To find a row's reserve, it walks the reserves and adds
 * up their stock counts, so both lists must come from the same setReserves call. Binding sets the
 * text, icon and button from the stock's status and starts a one-second countdown for active
 * stocks; that subscription is stored in the holder and is cancelled when the row is bound again
 * or recycled. Row clicks reach itemClickListener through the holder.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.RomanNumerals;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.WotClanReserveInStock;

/**
 * Adapter for clan reserves.
 */
public final class ReserveAdapter extends RecyclerView.Adapter {

    /**
     * Receives the adapter position of tapped rows and of tapped activate buttons; while it is
     * null, taps are ignored.
     */
    public ReserveItemClickListener itemClickListener;
    /**
     * When true, rows are sized to a share of the screen width as holders are created, and the
     * activate button is hidden on every bind; set it before any holders are created.
     */
    public boolean compactLayout = false;
    /**
     * Package-private so that the holder and the timer action can read strings and display
     * metrics.
     */
    final Resources resources;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * A copy of the list given to setReserves; getReserve walks it to map rows to reserves.
     */
    private ArrayList<WotClanReserve> reserves;
    /**
     * One entry per stock across all reserves, in reserve order; its size is the item count.
     */
    private ArrayList<WotClanReserveInStock> reserveStocks;
    /**
     * Decides whether ready-to-activate rows get the glowing button background.
     */
    private boolean highlighted;

    ReserveAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void setHighlighted(final boolean isHighlighted) {
        highlighted = isHighlighted;
        // Every row is rebound, because the background of each ready row depends on this flag.
        notifyDataSetChanged();
    }

    /**
     * A null input gives empty lists, so the item count becomes 0. This method does not call
     * notifyDataSetChanged itself.
     */
    public final void setReserves(final List<WotClanReserve> reserves) {
        this.reserves = reserves != null ? new ArrayList<>(reserves) : new ArrayList<WotClanReserve>();
        reserveStocks = new ArrayList<>();

        if (reserves == null) {
            return;
        }

        // For example, reserve A with 2 stocks and reserve B with 1 stock give the stocks [A0, A1,
        // B0], which is three rows.
        for (WotClanReserve reserve : reserves) {
            for (WotClanReserveInStock inStock : reserve.inStock) {
                reserveStocks.add(inStock);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // setReserves must be called first, because reserveStocks is null until then.
        return reserveStocks.size();
    }

    /**
     * Maps a row to its reserve using running totals. With stock counts 2 and 1, rows 0 and 1 give
     * the first reserve (2 > position), row 2 gives the second (3 > 2), and row 3 or higher gives
     * null.
     */
    public final WotClanReserve getReserve(final int position) {
        int counter = 0;

        for (WotClanReserve reserve : reserves) {
            counter += reserve.inStock.size();

            if (counter > position) {
                return reserve;
            }
        }

        return null;
    }

    /**
     * Throws for positions outside the flattened list, whereas getReserve returns null for them.
     */
    public final WotClanReserveInStock getStock(final int position) {
        return reserveStocks.get(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // The row is inflated without being attached, because the RecyclerView adds it itself.
        final View itemView = inflater.inflate(R.layout.item_clan_reserves, parent, false);
        return new ReserveViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ReserveViewHolder reserveViewHolder = (ReserveViewHolder) holder;

        // A reused holder may still carry the timer of the stock it showed before; cancelling it
        // first stops that timer from writing over this row.
        if (reserveViewHolder.timerSubscription != null) {
            reserveViewHolder.timerSubscription.unsubscribe();
            reserveViewHolder.timerSubscription = null;
        }

        final WotClanReserve reserve = getReserve(position);
        final WotClanReserveInStock stock = getStock(position);

        reserveViewHolder.bonusText.setText(ReserveFormatter.getReserveDescription(context, reserve, stock));
        reserveViewHolder.iconView.setImageResource(ReserveFormatter.getReserveIcon(reserve));
        // An action time above 3601 seconds counts as a two-hour reserve; an action time of
        // exactly 3600 gets the one-hour title.
        reserveViewHolder.activateButton.setText(stock.actionTime > 3601
                ? R.string.clan_reserves_activate_button_title_2h
                : R.string.clan_reserves_activate_button_title_1h);
        reserveViewHolder.levelText.setText(RomanNumerals.toRoman(stock.level));
        // Shown as "x" followed by the count, for example x3.
        reserveViewHolder.amountText.setText(String.format("x%d", stock.amount));

        // A new listener is made on each bind; it reads the holder's adapter position when
        // clicked, so it follows rows that have moved.
        reserveViewHolder.activateButton.setOnClickListener(new ReserveClickListener(this, reserveViewHolder));

        // Any other status leaves the visibility and the button as the previous bind set them.
        switch (stock.status) {
            case ACTIVE:
                reserveViewHolder.activatedContainer.setVisibility(View.VISIBLE);
                reserveViewHolder.activatedOverlay.setVisibility(View.VISIBLE);
                reserveViewHolder.alreadyActivatedText.setVisibility(View.INVISIBLE);

                // Fires every second off the main thread and delivers on the main thread, so the
                // countdown text and progress can be updated. It is cancelled on the next bind or
                // when the row is recycled.
                reserveViewHolder.timerSubscription =
                        Observable
                                .interval(1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ActivatedTimerAction(this, stock, reserveViewHolder),
                                        new ErrorLogAction(this));

                reserveViewHolder.activateButton.setVisibility(View.VISIBLE);
                reserveViewHolder.activateButton.setText(resources.getString(R.string.clan_reserves_activated));
                reserveViewHolder.activateButton.setBackgroundResource(R.drawable.glow_button_disabled);
                break;
            case READY_TO_ACTIVATE:
                reserveViewHolder.activatedContainer.setVisibility(View.INVISIBLE);
                reserveViewHolder.activatedOverlay.setVisibility(View.INVISIBLE);
                reserveViewHolder.alreadyActivatedText.setVisibility(View.INVISIBLE);
                reserveViewHolder.activateButton.setText(stock.actionTime > 3601
                        ? R.string.clan_reserves_activate_button_title_2h
                        : R.string.clan_reserves_activate_button_title_1h);
                reserveViewHolder.activateButton.setBackgroundResource(highlighted
                        ? R.drawable.glow_button
                        : R.drawable.glow_button_disabled);
                reserveViewHolder.activateButton.setVisibility(View.VISIBLE);
                break;
            case CANNOT_BE_ACTIVATED:
                reserveViewHolder.activatedContainer.setVisibility(View.INVISIBLE);
                reserveViewHolder.activatedOverlay.setVisibility(View.INVISIBLE);
                reserveViewHolder.alreadyActivatedText.setVisibility(View.VISIBLE);

                reserveViewHolder.activateButton.setVisibility(View.INVISIBLE);
                reserveViewHolder.activateButton.setText(resources.getString(R.string.clan_reserves_activated));
                reserveViewHolder.activateButton.setBackgroundResource(R.drawable.glow_button_disabled);
                break;
            default:
                break;
        }

        // Applied last so it overrides whatever button visibility the status case set.
        if (compactLayout) {
            reserveViewHolder.activateButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onViewRecycled(final RecyclerView.ViewHolder holder) {
        final ReserveViewHolder reserveViewHolder = (ReserveViewHolder) holder;

        // A recycled row shows no reserve, so its countdown stops until the row is bound again.
        if (reserveViewHolder.timerSubscription != null) {
            reserveViewHolder.timerSubscription.unsubscribe();
            reserveViewHolder.timerSubscription = null;
        }
    }
}
