package ru.fennevex.mobile.storage;

public interface DataContract$RatingData {

        /**
         * The order of this array sets the order of ratings; each entry equals one of the single
         * constants below.
         */
        public final String[] RATINGS = {
                "integrated_rating",
                "battle_avg_performance",
                "battle_avg_xp",
                "battle_wins",
                "battles",
                "ctf_points",
                "damage_dealt",
                "dropped_ctf_points",
                "frags",
                "spotted",
                "xp"
        };

        public final String GLOBAL_RATING = "integrated_rating";

        public final String WINS_BATTLES = "battle_avg_performance";

        public final String AVERAGE_EXP = "battle_avg_xp";

        public final String VICTORIES = "battle_wins";

        public final String BATTLES_PARTICIPATED = "battles";

        public final String CAPTURE_POINTS = "ctf_points";

        public final String DAMAGE = "damage_dealt";

        public final String DEFENSE_POINTS = "dropped_ctf_points";

        public final String TARGETS_DESTROYED = "frags";

        public final String TARGETS_SPOTTED = "spotted";

        public final String TOTAL_EXP = "xp";

    }
