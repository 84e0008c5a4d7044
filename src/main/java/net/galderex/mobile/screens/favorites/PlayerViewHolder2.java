package net.galderex.mobile.screens.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Обертка для хранения и переиспользования виджетов списка.
 */
final class PlayerViewHolder2 {

    /**
     * The holder is stored in the row view's tag and filled once, when the row is inflated.
     */
    TextView nameView;

    TextView lastBattleView;

    ImageView indicatorView;

    TextView winsView;

    TextView battlesView;

    ImageView clanIconView;

    /**
     * Разделитель после последнего найденного по запросу игрока.
     */
    View dividerView;

    /**
     * Контейнер с самой строкой.
     */
    View containerView;

    /**
     * Fields are assigned directly by the adapter after inflation.
     */
    PlayerViewHolder2 () {
    }
}
