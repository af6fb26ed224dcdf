package com.solbetor.mobile.common.feature;

import kotlin.jvm.internal.DefaultConstructorMarker;

@kotlin.Metadata(mv = {1, 1, 15}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\u0018\0 \t2\u00020\u0001:\u0001\tB'\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u0012\u0006\u0010\u0007\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\b\u00a8\u0006\n", d2 = {"Lcom/solbetor/mobile/common/feature/ChallengeBottomCTAFeature;",
        "Lcom/solbetor/mobile/common/feature/Feature;", "enabled", "", "variant", "", "recordAnalytics", "forceEnabled",
        "(ZLjava/lang/String;ZZ)V", "Companion", "common_release"})
public final class ChallengeBottomCTAFeature extends Feature {
    private static final String FEATURE_NAME = "challengeBottomCTA";
    private static final String VARIANT_REDEEM = "redeem";
    private static final String VARIANT_WIN = "win";
    public static final Companion companion = new Companion(null);

    public ChallengeBottomCTAFeature(boolean enabled, String variant, boolean recordAnalytics, boolean forceEnabled, DefaultConstructorMarker marker) {
        this(enabled, variant, recordAnalytics, forceEnabled);
    }

    private ChallengeBottomCTAFeature(boolean enabled, String variant, boolean recordAnalytics, boolean forceEnabled) {
        super(FEATURE_NAME, variant, enabled, recordAnalytics, forceEnabled, false);
    }

    @kotlin.Metadata(mv = {1, 1, 15}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0007J\b\u0010\t\u001a\u00020\bH\u0007J\b\u0010\n\u001a\u00020\u000bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/solbetor/mobile/common/feature/ChallengeBottomCTAFeature$Companion;",
            "", "()V", "FEATURE_NAME", "", "VARIANT_REDEEM", "VARIANT_WIN", "forceDisabled", "", "forceEnabled", "get",
            "Lcom/solbetor/mobile/common/feature/ChallengeBottomCTAFeature;", "common_release"})
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ChallengeBottomCTAFeature get() {
            ChallengeBottomCTAFeature feature = (ChallengeBottomCTAFeature) Feature.findFeature(ChallengeBottomCTAFeature.FEATURE_NAME);
            if (feature != null) {
                return feature;
            }
            FeatureConfigs.Config config = FeatureManager.companion.getConfig(ChallengeBottomCTAFeature.FEATURE_NAME);
            Object companion = ChallengeBottomCTAFeature.companion;
            boolean enabled = (config != null ? config.getVariant() : null) != null;
            String variant;
            if (config == null || (variant = config.getVariant()) == null) {
                variant = ChallengeBottomCTAFeature.VARIANT_REDEEM;
            }
            boolean recordAnalytics = config != null && config.getRecordAnalytics();
            boolean forceEnabled = config != null && config.getForceEnabled();
            return new ChallengeBottomCTAFeature(enabled, variant, recordAnalytics, forceEnabled, null);
        }

        public final void forceEnabled() {
            FeatureManager.companion.forceVariant(ChallengeBottomCTAFeature.FEATURE_NAME, ChallengeBottomCTAFeature.VARIANT_WIN, null, true, null, true, false);
        }

        public final void forceDisabled() {
            FeatureManager.companion.forceVariant(ChallengeBottomCTAFeature.FEATURE_NAME, ChallengeBottomCTAFeature.VARIANT_REDEEM, null, true, null, false, false);
        }
    }
}
