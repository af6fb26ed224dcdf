package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Builds product settings; null fields take values from a default products configuration.
 */
public final class PolicyConfigBuilder {
    private Boolean active;
    private Integer count;
    private Boolean enabled;
    private String name;
    private FlagIconConfiguration policy;
    private Boolean strict;
    private Boolean visible;

    public final void setActive(Boolean active) {
        this.active = active;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPolicy(FlagIconConfiguration policy) {
        this.policy = policy;
    }

    public final void setStrict(Boolean strict) {
        this.strict = strict;
    }

    public final void setVisible(Boolean visible) {
        this.visible = visible;
    }

    @NotNull
    public final ProductsConfiguration build() {
        // enabled sets product pricing, active sets qualifying coupons and visible sets product
        // eligibilities. The enabled local is reused for each of these and again for strict.
        Boolean enabled = this.enabled;
        boolean defaultProductPricingEnabled = enabled != null ? enabled : new ProductsConfiguration().getProductPricingEnabled();
        enabled = this.active;
        boolean defaultQualifyingCouponsEnabled = enabled != null ? enabled : new ProductsConfiguration().getQualifyingCouponsEnabled();
        enabled = this.visible;
        boolean defaultProductEligibilitiesEnabled = enabled != null ? enabled : new ProductsConfiguration().getProductEligibilitiesEnabled();

        // name is the category menu node id; count, below, is the category preview size.
        String str = this.name;
        if (str == null) {
            str = new ProductsConfiguration().getProductCategoryMenuNodeId();
        }

        Integer count = this.count;
        int defaultProductCategoryPreviewSize = count != null ? count : new ProductsConfiguration().getProductCategoryPreviewSize();
        // policy supplies the flag icon configuration, the type FourFlagBuilder produces.
        FlagIconConfiguration policy = this.policy;
        if (policy == null) {
            policy = new ProductsConfiguration().getFlagIconConfiguration();
        }

        // strict sets category batching for product search.
        enabled = this.strict;
        boolean defaultProductSearchCategoryBatchingEnabled = enabled != null ? enabled : new ProductsConfiguration().getProductSearchCategoryBatchingEnabled();
        return
                new ProductsConfiguration(defaultProductPricingEnabled, defaultQualifyingCouponsEnabled, defaultProductEligibilitiesEnabled, str, defaultProductCategoryPreviewSize, policy, defaultProductSearchCategoryBatchingEnabled);
    }
}
