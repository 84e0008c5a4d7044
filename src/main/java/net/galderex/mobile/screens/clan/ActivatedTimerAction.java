/*
 * Updates one activated reserve row on each timer tick: it compares the stock's end time with the
 * current time in seconds, then writes the remaining share to the progress ring and the remaining
 * hours and minutes to the text below it.
 */
package net.galderex.mobile.screens.clan;

import android.graphics.Color;

import ru.fennevex.mobile.R;

import rx.functions.Action1;

import wgn.api.wotobject.WotClanReserveInStock;

/**
 * Action for activated timer.
 */
final class ActivatedTimerAction implements Action1<Object> {

    final ReserveAdapter adapter;
    final WotClanReserveInStock stock;
    final ReserveViewHolder holder;

    ActivatedTimerAction(final ReserveAdapter adapter,
                         final WotClanReserveInStock stock,
                         final ReserveViewHolder holder) {

        this.adapter = adapter;
        this.stock = stock;
        this.holder = holder;
    }

    @Override
    public final void call(Object aLong) {

        // Seconds since the epoch, the unit in which activeTill and actionTime are compared here.
        final long currentTime = System.currentTimeMillis() / 1000;
        final long activeTime = stock.activeTill - currentTime;
        // For example, 5400 seconds left gives 5400 / 3600 = 1 hour and (5400 % 3600) / 60 = 30
        // minutes.
        final int hours = (int) activeTime / 3600;
        final int minutes = (int) (activeTime % 3600) / 60;
        // This is the share of the activation period still left: 5400 seconds left of an
        // actionTime of 7200 gives 0.75, which is drawn as 75.
        final float progress = (float) activeTime / stock.actionTime;

        holder.progressView.setProgress((int) (progress * 100));
        // No number is drawn inside the ring; the remaining time is shown in minutesText.
        holder.progressView.setTextColor(Color.TRANSPARENT);
        holder.minutesText.setText(adapter.resources.getString(R.string.clan_reserves_activated_duration,
                String.valueOf(hours), String.valueOf(minutes)));
    }
}
