/*
 * Handles the intent for the chosen player in one of two ways, chosen by the activity's
 * isFragmentShouldBeReinited flag. It either returns the intent as the activity's result or opens
 * the compare screen with both players.
 */
package net.galderex.mobile.screens.favorites;

import android.app.Activity;
import android.content.Intent;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.compare.CompareFragment;

/**
 * Обработчик выбора игрока.
 */
final class ChoosePlayerResultListener implements PlayerResultCallback {

    /**
     * Выбор игрока для сравнения.
     */
    private final ChoosePlayerActivity activity;

    private ChoosePlayerResultListener(final ChoosePlayerActivity activity) {
        this.activity = activity;
    }

    ChoosePlayerResultListener(final ChoosePlayerActivity activity, final byte ignored) {
        this(activity);
    }

    @Override
    public void onResult(final Intent result) {
        // When the flag is set, the caller receives the intent unchanged with RESULT_OK and this
        // activity closes.
        if (activity.isFragmentShouldBeReinited) {
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else {
            // Запускается экран сравнения игроков.
            Intent intent = new Intent(activity, SecondActivity.class);
            intent.setAction(Screen.ACTION_COMPARE.action);
            // Missing account IDs default to 0 and missing names to null. The activity's selected
            // tab is passed along as well.
            intent.putExtras(CompareFragment.newArguments(
                    result.getLongExtra("EXTRA_KEY_ACCOUNT_ID_LEFT", 0L),
                    result.getStringExtra("EXTRA_KEY_PLAYER_NAME_LEFT"),
                    result.getLongExtra("EXTRA_KEY_ACCOUNT_ID_RIGHT", 0L),
                    result.getStringExtra("EXTRA_KEY_PLAYER_NAME_RIGHT"),
                    activity.mSelectedTab));
            activity.startActivity(intent);

            // Closes the chooser after the compare screen starts, so the chooser is not left
            // behind it.
            activity.finish();
        }
    }

}
