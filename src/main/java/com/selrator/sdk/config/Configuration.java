/*
 * Gathers the SDK's configuration keys into nested holder classes by feature area: logging,
 * driving, core, commutes, fuel efficiency, mobility score, scoring, trial and trips. Each holder
 * is a singleton with a private constructor, exposing its keys both as static final constants and
 * through instance getters that return those same constants. Every key pairs a string name with a
 * value type through ConfigurationKeyString, ConfigurationKeyInt or ConfigurationKeyBoolean; some
 * constructors get a second argument and others get only the name. Nothing here reads or stores
 * configured values.
 */
package com.selrator.sdk.config;

import com.selrator.sdk.config.ld.ConfigurationKey;
import com.selrator.sdk.config.ld.ConfigurationKeyBoolean;
import com.selrator.sdk.config.ld.ConfigurationKeyInt;
import com.selrator.sdk.config.ld.ConfigurationKeyString;

import org.jetbrains.annotations.NotNull;

/**
 * Final with a private constructor, so INSTANCE is the only Configuration object; it has no
 * members of its own beyond the nested holders.
 */
public final class Configuration {
    @NotNull
    public static final Configuration INSTANCE = new Configuration();

    private Configuration() { }

    public static final class Defaults {
        @NotNull
        public static final Defaults INSTANCE = new Defaults();
        /**
         * This literal matches the second argument of Core.ENVIRONMENT, but the two are separate
         * strings, so changing one does not change the other.
         */
        @NotNull
        public static final String DEFAULT_ENVIRONMENT = "prod";

        private Defaults() { }
    }

    public static final class Logging {
        @NotNull
        public static final Logging INSTANCE = new Logging();
        /**
         * Key names are the strings passed to the constructors, not the constant names; renaming a
         * constant leaves the key as it was, while editing the string changes the name the key
         * carries.
         */
        @NotNull
        public static final ConfigurationKey<String> LEVEL = new ConfigurationKeyString("log-level", "Off");
        /**
         * The sync interval is the only integer-typed key in this class, built with its name and
         * the int 60.
         */
        @NotNull
        public static final ConfigurationKey<Integer> SYNC_INTERVAL = new ConfigurationKeyInt("logging-sync-interval", 60);
        @NotNull
        public static final ConfigurationKey<Boolean> ENABLED = new ConfigurationKeyBoolean("logging", false);

        /**
         * Returns the same object as the static ENABLED field, so Logging.INSTANCE.getENABLED()
         * and Logging.ENABLED are interchangeable.
         */
        @NotNull
        public final ConfigurationKey<Boolean> getENABLED() {
            return ENABLED;
        }

        @NotNull
        public final ConfigurationKey<String> getLEVEL() {
            return LEVEL;
        }

        @NotNull
        public final ConfigurationKey<Integer> getSYNC_INTERVAL() {
            return SYNC_INTERVAL;
        }

        private Logging() { }
    }

    public static final class Driving {
        @NotNull
        public static final Driving INSTANCE = new Driving();
        /**
         * Built with the name alone, unlike Logging.ENABLED and Core.KILLSWITCH_ENGAGED, which
         * also pass false.
         */
        @NotNull
        public static final ConfigurationKey<Boolean> ENABLED = new ConfigurationKeyBoolean("driving-detection-enabled");

        @NotNull
        public final ConfigurationKey<Boolean> getENABLED() {
            return ENABLED;
        }

        private Driving() { }
    }

    public static final class Core {
        @NotNull
        public static final Core INSTANCE = new Core();
        @NotNull
        public static final ConfigurationKey<String> ENVIRONMENT = new ConfigurationKeyString("runtime-environment", "prod");
        @NotNull
        public static final ConfigurationKey<Boolean> KILLSWITCH_ENGAGED = new ConfigurationKeyBoolean("killswitch-enabled", false);

        @NotNull
        public final ConfigurationKey<String> getENVIRONMENT() {
            return ENVIRONMENT;
        }

        /**
         * Like every getter here, an instance method over a static constant, callable as
         * Core.INSTANCE.getKILLSWITCH_ENGAGED().
         */
        @NotNull
        public final ConfigurationKey<Boolean> getKILLSWITCH_ENGAGED() {
            return KILLSWITCH_ENGAGED;
        }

        private Core() { }
    }

    public static final class Commutes {
        @NotNull
        public static final Commutes INSTANCE = new Commutes();
        /**
         * The module switch is named commutes-module while the two finer switches use the commute-
         * prefix, so these names do not share one prefix.
         */
        @NotNull
        public static final ConfigurationKey<Boolean> SAVE_COMMUTE_ENABLED = new ConfigurationKeyBoolean("commute-save");
        @NotNull
        public static final ConfigurationKey<Boolean> QUERY_USER_BEHAVIOR_ENABLED = new ConfigurationKeyBoolean("commute-query-user-behavior");
        @NotNull
        public static final ConfigurationKey<Boolean> ENABLED = new ConfigurationKeyBoolean("commutes-module");

        @NotNull
        public final ConfigurationKey<Boolean> getSAVE_COMMUTE_ENABLED() {
            return SAVE_COMMUTE_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getQUERY_USER_BEHAVIOR_ENABLED() {
            return QUERY_USER_BEHAVIOR_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getENABLED() {
            return ENABLED;
        }

        private Commutes() { }
    }

    public static final class FuelEfficiency {
        @NotNull
        public static final FuelEfficiency INSTANCE = new FuelEfficiency();
        @NotNull
        public static final ConfigurationKey<Boolean> ENABLED = new ConfigurationKeyBoolean("fuel-efficiency-module");

        @NotNull
        public final ConfigurationKey<Boolean> getENABLED() {
            return ENABLED;
        }

        private FuelEfficiency() { }
    }

    public static final class MobilityScore {
        @NotNull
        public static final MobilityScore INSTANCE = new MobilityScore();
        @NotNull
        public static final ConfigurationKey<Boolean> ENABLED = new ConfigurationKeyBoolean("mobility-score-module");

        @NotNull
        public final ConfigurationKey<Boolean> getENABLED() {
            return ENABLED;
        }

        private MobilityScore() { }
    }

    /**
     * Scoring has three Boolean keys, score, simple-score and score-module, each built with the
     * name only.
     */
    public static final class Scoring {
        @NotNull
        public static final Scoring INSTANCE = new Scoring();
        @NotNull
        public static final ConfigurationKey<Boolean> SCORE_ENABLED = new ConfigurationKeyBoolean("score");
        @NotNull
        public static final ConfigurationKey<Boolean> SIMPLE_SCORE_ENABLED = new ConfigurationKeyBoolean("simple-score");
        @NotNull
        public static final ConfigurationKey<Boolean> ENABLED = new ConfigurationKeyBoolean("score-module");

        @NotNull
        public final ConfigurationKey<Boolean> getSCORE_ENABLED() {
            return SCORE_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getSIMPLE_SCORE_ENABLED() {
            return SIMPLE_SCORE_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getENABLED() {
            return ENABLED;
        }

        private Scoring() { }
    }

    public static final class Trial {
        @NotNull
        public static final Trial INSTANCE = new Trial();
        /**
         * The end date key has no second argument; its companion format key holds "yyyyMMdd",
         * which in Java date pattern letters means four year digits, two month digits and two day
         * digits with no separators.
         */
        @NotNull
        public static final ConfigurationKey<String> TRIAL_END_DATE = new ConfigurationKeyString("trial-end-date");
        @NotNull
        public static final ConfigurationKey<String> TRIAL_END_DATE_FORMAT = new ConfigurationKeyString("trial-enddate-format", "yyyyMMdd");

        @NotNull
        public final ConfigurationKey<String> getTRIAL_END_DATE() {
            return TRIAL_END_DATE;
        }

        @NotNull
        public final ConfigurationKey<String> getTRIAL_END_DATE_FORMAT() {
            return TRIAL_END_DATE_FORMAT;
        }

        private Trial() { }
    }

    public static final class Trips {
        @NotNull
        public static final Trips INSTANCE = new Trips();
        /**
         * Several trip key names differ from their constant names, such as TRIP_REMOVAL_ENABLED
         * using "trips-rejection" and DRIVING_MODE_UPDATE_ENABLED using "driver-mode-update";
         * search by the string when tracing a setting.
         */
        @NotNull
        public static final ConfigurationKey<Boolean> TRIP_SUMMARY_ENABLED = new ConfigurationKeyBoolean("trip-summary-query");
        /**
         * Trips.ENABLED, named "trips-module", sits beside the finer trip switches; nothing in
         * this class links them.
         */
        @NotNull
        public static final ConfigurationKey<Boolean> ENABLED = new ConfigurationKeyBoolean("trips-module");
        @NotNull
        public static final ConfigurationKey<Boolean> DRIVING_MODE_UPDATE_ENABLED = new ConfigurationKeyBoolean("driver-mode-update");
        @NotNull
        public static final ConfigurationKey<Boolean> TRIP_RESTORATION_ENABLED = new ConfigurationKeyBoolean("trips-restoration");
        @NotNull
        public static final ConfigurationKey<Boolean> TRIP_REMOVAL_ENABLED = new ConfigurationKeyBoolean("trips-rejection");
        @NotNull
        public static final ConfigurationKey<Boolean> TRIP_HISTORY_ENABLED = new ConfigurationKeyBoolean("trip-history-query");
        @NotNull
        public static final ConfigurationKey<Boolean> TRIP_GEOPOINTS_ENABLED = new ConfigurationKeyBoolean("trip-geopoint-query");

        @NotNull
        public final ConfigurationKey<Boolean> getTRIP_SUMMARY_ENABLED() {
            return TRIP_SUMMARY_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getENABLED() {
            return ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getDRIVING_MODE_UPDATE_ENABLED() {
            return DRIVING_MODE_UPDATE_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getTRIP_RESTORATION_ENABLED() {
            return TRIP_RESTORATION_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getTRIP_REMOVAL_ENABLED() {
            return TRIP_REMOVAL_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getTRIP_HISTORY_ENABLED() {
            return TRIP_HISTORY_ENABLED;
        }

        @NotNull
        public final ConfigurationKey<Boolean> getTRIP_GEOPOINTS_ENABLED() {
            return TRIP_GEOPOINTS_ENABLED;
        }

        private Trips() { }
    }
}
