/*
 * Lists the string resource ids of the overall-statistics titles; the order of the add calls sets
 * the order of the rows that read this list.
 */
package net.galderex.mobile.screens.profile;

import java.util.ArrayList;

import ru.fennevex.mobile.R;

/* package */final class StatTitleList extends ArrayList<Integer> {
    

	StatTitleList() {
		add(R.string.total_battles);
		add(R.string.total_victories);
					
		add(R.string.personal_rating_long);
		add(R.string.battles_survived);
		add(R.string.experience);
				
		add(R.string.total_destroyed);
		add(R.string.total_detected);
		add(R.string.damage_caused);
				
		add(R.string.hit_ratio);
		add(R.string.tanking_factor);
		add(R.string.capture_points);
		add(R.string.defense_points);
		
		add(R.string.trees_cut);
	}

	
}
