package ru.fennevex.mobile.storage;

public interface DataContract$GeneralData {

        /**
         * Summary statistic keys; each value must match the field name it is read from, so rename
         * the constant, not the string.
         */
        String GEN_SUMMARY = "summary";

        String GEN_BATTLES_COUNT = "battles_count";

        String GEN_BATTLE_AVG_XP = "battle_avg_xp";

        String GEN_CAPTURE_POINTS = "capture_points";

        String GEN_DROPPED_CAPTURE_POINTS = "dropped_capture_points";

        String GEN_MAX_XP = "max_xp";

        String GEN_SPOTTED = "spotted";

        String GEN_SURVIVED_BATTLES = "survived_battles";

        String GEN_DAMAGE_DEALT = "damage_dealt";

        String GEN_FRAGS = "frags";

        String GEN_XP = "xp";

        String GEN_HITS_PERCENTS = "hits_percents";

        String GEN_WINS = "wins";

        String GEN_LOSSES = "losses";

        /**
         * The constant name is misspelled, but its value is the plain word, so callers depend on
         * the name only.
         */
        String GEN_EXPRERIENCE = "experience";

        String GEN_EFFICIENCY = "efficiency";

    }
