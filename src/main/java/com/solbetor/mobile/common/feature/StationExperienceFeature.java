package com.solbetor.mobile.common.feature;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(mv = {1, 1, 15}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0006\u0018\0 \n2\u00020\u0001:\u0001\nB1\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u0012\u0006\u0010\u0007\u001a\u00020\u0003\u0012\b\b\u0002\u0010\b\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\t\u00a8\u0006\u000b", d2 = {"Lcom/solbetor/mobile/common/feature/StationExperienceFeature;",
        "Lcom/solbetor/mobile/common/feature/Feature;", "enabled", "", "variant", "", "recordAnalytics", "forceEnabled",
        "clientSideCached", "(ZLjava/lang/String;ZZZ)V", "Companion", "common_release"})
public final class StationExperienceFeature extends Feature {
    private static final String FEATURE_NAME = "station_xp";
    private static final String VARIANT_OFF = "off";
    private static final String VARIANT_ON = "on";
    public static final Companion companion = new Companion(null);

    StationExperienceFeature(boolean enabled, String variant, boolean recordAnalytics, boolean forceEnabled, boolean clientSideCached, int mask, DefaultConstructorMarker marker) {
        this(enabled, variant, recordAnalytics, forceEnabled, (mask & 16) != 0 ? true : clientSideCached);
    }

    private StationExperienceFeature(boolean enabled, String variant, boolean recordAnalytics, boolean forceEnabled, boolean clientSideCached) {
        super(FEATURE_NAME, variant, enabled, recordAnalytics, forceEnabled, clientSideCached);
    }

    @kotlin.Metadata(mv = {1, 1, 15}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/solbetor/mobile/common/feature/StationExperienceFeature$Companion;",
            "", "()V", "FEATURE_NAME", "", "VARIANT_OFF", "VARIANT_ON", "get",
            "Lcom/solbetor/mobile/common/feature/StationExperienceFeature;", "common_release"})
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final StationExperienceFeature get() {
            StationExperienceFeature feature = (StationExperienceFeature) Feature.findFeature(StationExperienceFeature.FEATURE_NAME);
            if (feature != null) {
                return feature;
            }
            FeatureConfigs.Config config = FeatureManager.companion.getConfig(StationExperienceFeature.FEATURE_NAME);
            String baseOnNil;
            if (config == null || (baseOnNil = config.getVariant()) == null) {
                baseOnNil = StationExperienceFeature.VARIANT_OFF;
            }
            boolean enabled = Intrinsics.areEqual((Object) baseOnNil, (Object) StationExperienceFeature.VARIANT_ON);
            boolean recordAnalytics = config != null ? config.getRecordAnalytics() : false;
            boolean forceEnabled = config != null ? config.getForceEnabled() : false;
            StationExperienceFeature feature1 = new StationExperienceFeature(enabled, baseOnNil, recordAnalytics, forceEnabled, false, 16, null);
            return feature1;
        }
    }
}
