/*
 * Java callers reach Experiments.instance through the static companion, so they read and replace
 * the same entries the Kotlin façades do.
 */
package com.solbetor.mobile.common.feature;

/** The experiments store as the Java features reach it. */
public final class FeatureManager {
    public static final Companion companion = new Companion();

    public static final class Companion {
        public FeatureConfigs.Config getConfig(String name) {
            return Experiments.getInstance().getVariant(name);
        }

        /**
         * Only entries saved with forceEnabled true survive a later feature-gate update(config).
         */
        public void forceVariant(String name, String variant, String payload, boolean recordAnalytics, Integer percent,
                boolean forceEnabled, boolean clientSideCached) {
            Experiments.getInstance().setVariantWithTracking(name, variant, payload, recordAnalytics, percent, forceEnabled,
                    clientSideCached);
        }
    }
}
