/*
 * Keeps the battle notification time label and the stored lead time in step with the settings seek
 * bar, at 20 minutes per progress step.
 */
package net.galderex.mobile.screens.settings;

import android.widget.SeekBar;

import net.galderex.mobile.util.FormatUtils;

final class BattleTimeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsFragment fragment;

    BattleTimeSeekListener(SettingsFragment fragmentVar) {
        super();
        fragment = fragmentVar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.battlesNotificationsTime.setText(FormatUtils.formatCwMinutes(fragment.getActivity(), progress));
        fragment.presenterDelegate.getPresenter().applyBattleNotificationTimeChanges((progress + 1) * 20L);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
