package com.solbetor.mobile.common.feature;

import com.solbetor.mobile.common.entities.GasBackGrant;
import com.solbetor.mobile.common.json.GsonInstances;

import unnamed.AnalyticsSource;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

@kotlin.Metadata(mv = {1, 1, 15}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 \u00132\u00020\u0001:\u0001\u0013BU\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u0012\u0006\u0010\u0007\u001a\u00020\u0003\u0012\b\b\u0002\u0010\b\u001a\u00020\u0003\u0012\n\b\u0002\u0010\t\u001a\u0004\u0018\u00010\u0005\u0012\n\b\u0002\u0010\n\u001a\u0004\u0018\u00010\u0005\u0012\n\b\u0002\u0010\u000b\u001a\u0004\u0018\u00010\f\u00a2\u0006\u0002\u0010\rR\u0013\u0010\u000b\u001a\u0004\u0018\u00010\f\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0013\u0010\n\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0013\u0010\t\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0011\u00a8\u0006\u0014", d2 = {"Lcom/solbetor/mobile/common/feature/OnboardingSelectionFlowFeature;",
        "Lcom/solbetor/mobile/common/feature/Feature;", "enabled", "", "variant", "", "recordAnalytics", "forceEnabled",
        "clientSideCached", "title", "subtitle", "gasbackGrant", "Lcom/solbetor/mobile/common/entities/GasBackGrant;",
        "(ZLjava/lang/String;ZZZLjava/lang/String;Ljava/lang/String;Lcom/solbetor/mobile/common/entities/GasBackGrant;)V",
        "getGasbackGrant", "()Lcom/solbetor/mobile/common/entities/GasBackGrant;", "getSubtitle",
        "()Ljava/lang/String;", "getTitle", "Companion", "common_release"})
public final class OnboardingSelectionFlowFeature extends Feature {
    private static final String FEATURE_NAME = "onboarding-flow-selection";
    private static final String GASBACK_VARIANT = "gasback";
    public static final Companion companion = new Companion(null);
    public static final AnalyticsSource analyticsSource = (AnalyticsSource) new AnalyticsSource() {
        @Override
        public String getAnalyticsContext() {
            return "FeatureGating";
        }

        @Override
        public String getScreenName() {
            return null;
        }
    };
    private final String title;
    private final String subtitle;
    private final GasBackGrant gasbackGrant;

    OnboardingSelectionFlowFeature(boolean enabled, String variant, boolean recordAnalytics, boolean forceEnabled, boolean clientSideCached, String titleText, String subtitleText, GasBackGrant gasBackGrant, int mask, DefaultConstructorMarker marker) {
        this(enabled, variant, recordAnalytics, forceEnabled, (mask & 16) != 0 ? false : clientSideCached, (mask & 32) != 0 ? (String) null : titleText, (mask & 64) != 0 ? (String) null : subtitleText, (mask & 128) != 0 ? (GasBackGrant) null : gasBackGrant);
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    private OnboardingSelectionFlowFeature(boolean enabled, String variant, boolean recordAnalytics, boolean forceEnabled, boolean clientSideCached, String title, String subtitle, GasBackGrant gasbackGrant) {
        super(FEATURE_NAME, variant, enabled, recordAnalytics, forceEnabled, clientSideCached);
        this.title = title;
        this.subtitle = subtitle;
        this.gasbackGrant = gasbackGrant;
    }

    @kotlin.Metadata(mv = {1, 1, 15}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0007J0\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\u00042\b\u0010\r\u001a\u0004\u0018\u00010\u00042\b\u0010\u000e\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0007J\b\u0010\u0011\u001a\u00020\u0012H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u00020\b8\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/solbetor/mobile/common/feature/OnboardingSelectionFlowFeature$Companion;",
            "", "()V", "FEATURE_NAME", "", "FUEL_SELECTION_VARIANT", "GASBACK_VARIANT", "analyticsSource",
            "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "forceDisable", "", "forceEnable", "variant",
            "title", "subtitle", "gasbackGrant", "Lcom/solbetor/mobile/common/entities/GasBackGrant;", "get",
            "Lcom/solbetor/mobile/common/feature/OnboardingSelectionFlowFeature;", "common_release"})
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final OnboardingSelectionFlowFeature get() {
            String payload;
            OnboardingFlowPayload configurator;
            OnboardingSelectionFlowFeature feature = (OnboardingSelectionFlowFeature) Feature.findFeature(OnboardingSelectionFlowFeature.FEATURE_NAME);
            if (feature != null) {
                return feature;
            }
            FeatureConfigs.Config config = FeatureManager.companion.getConfig(OnboardingSelectionFlowFeature.FEATURE_NAME);
            String currentVariant = null;
            if (config == null || (payload = config.getPayload()) == null) {
                configurator = null;
            } else {
                configurator = GsonInstances.gson.fromJson(payload, OnboardingFlowPayload.class);
            }
            String titleText = configurator != null ? configurator.getTitle() : null;
            String subtitleText = configurator != null ? configurator.getSubtitle() : null;
            GasBackGrant gasbackGrant = configurator != null ? configurator.getGasbackGrant() : null;
            // A gasback variant without a grant is treated as if no config was found
            if (config != null) {
                String variant = config.getVariant();
                if (variant != null) {
                    boolean missingGrant = false;
                    if (StringsKt.equals(variant, OnboardingSelectionFlowFeature.GASBACK_VARIANT, true) && gasbackGrant == null) {
                        missingGrant = true;
                    }
                    if (missingGrant) {
                        config = (FeatureConfigs.Config) null;
                    }
                }
            }
            // Put the grant amount into the title
            if (config != null) {
                String variant2 = config.getVariant();
                if (variant2 != null) {
                    if (StringsKt.equals(variant2, OnboardingSelectionFlowFeature.GASBACK_VARIANT, true) && gasbackGrant != null) {
                        String amount = gasbackGrant.getAmount();
                        if (titleText != null) {
                            titleText = StringsKt.replace(titleText, "{{amount}}", "$" + amount, false);
                        } else {
                            titleText = null;
                        }
                    }
                }
            }
            Object companion = OnboardingSelectionFlowFeature.companion;
            if ((config != null ? config.getVariant() : null) != null) {
                currentVariant = config.getVariant();
            }
            boolean enabled = currentVariant != null;
            String variant3 = config != null ? config.getVariant() : null;
            if (variant3 == null) {
                variant3 = "";
            }
            boolean recordAnalytics = config != null ? config.getRecordAnalytics() : false;
            boolean forceEnabled = config != null ? config.getForceEnabled() : false;
            return new OnboardingSelectionFlowFeature(enabled, variant3, recordAnalytics, forceEnabled, false, titleText, subtitleText, gasbackGrant, 16, null);
        }
    }
}
