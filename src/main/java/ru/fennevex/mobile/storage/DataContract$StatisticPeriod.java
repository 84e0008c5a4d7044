package ru.fennevex.mobile.storage;

/**
         * Keys that are used for statistics period.
         */
        public interface DataContract$StatisticPeriod {

        /**
         * Keys for the statistics periods of one day, one week and two weeks.
         */
        String ONE_DAY_KEY = "one_day";
        String ONE_WEEK_KEY = "one_week";
        String TWO_WEEKS_KEY = "two_weeks";
    }
