package net.galderex.mobile.screens.profile;

import java.util.ArrayList;

import ru.fennevex.mobile.R;

/**
 * List of string keys of top statistics
 */
final class TopStatIds extends ArrayList<Integer> {

    /**
     * Initialize string keys
     */
    {
        // Order is kept by the list; these three ids should match the keys of MaxStatIconMap.
        add(R.string.damage_caused);
        add(R.string.total_destroyed);
        add(R.string.experience);
    }

}
