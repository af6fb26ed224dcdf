/*
 * Collects product-related settings (four Boolean switches, a preview size, a category menu node
 * id and a nested FlagIconConfiguration), and build() yields a ProductsConfiguration. Each null
 * field is filled from its own freshly constructed default ProductsConfiguration, so up to seven
 * default objects are created in one build. The nested flag-icon object is taken whole, either the
 * caller's object or the default's, with no per-icon merging.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class PolicyConfigBuilder {
    private Boolean qualifyingCouponsEnabled;
    private Integer productCategoryPreviewSize;
    private Boolean productPricingEnabled;
    private String productCategoryMenuNodeId;
    private FlagIconConfiguration flagIconConfiguration;
    private Boolean productSearchCategoryBatchingEnabled;
    private Boolean productEligibilitiesEnabled;

    public final void setQualifyingCouponsEnabled(Boolean qualifyingCouponsEnabled) {
        this.qualifyingCouponsEnabled = qualifyingCouponsEnabled;
    }

    public final void setProductCategoryPreviewSize(Integer productCategoryPreviewSize) {
        this.productCategoryPreviewSize = productCategoryPreviewSize;
    }

    public final void setProductPricingEnabled(Boolean productPricingEnabled) {
        this.productPricingEnabled = productPricingEnabled;
    }

    public final void setProductCategoryMenuNodeId(String productCategoryMenuNodeId) {
        this.productCategoryMenuNodeId = productCategoryMenuNodeId;
    }

    /**
     * To change one icon while keeping the others, build the whole object with FourFlagBuilder,
     * which fills unset icons from a default FlagIconConfiguration, not from this configuration's
     * default.
     */
    public final void setFlagIconConfiguration(FlagIconConfiguration flagIconConfiguration) {
        this.flagIconConfiguration = flagIconConfiguration;
    }

    public final void setProductSearchCategoryBatchingEnabled(Boolean productSearchCategoryBatchingEnabled) {
        this.productSearchCategoryBatchingEnabled = productSearchCategoryBatchingEnabled;
    }

    public final void setProductEligibilitiesEnabled(Boolean productEligibilitiesEnabled) {
        this.productEligibilitiesEnabled = productEligibilitiesEnabled;
    }

    @NotNull
    public final ProductsConfiguration build() {
        // The flag local is reused for each Boolean setting.
        Boolean flag = this.productPricingEnabled;
        boolean defaultProductPricingEnabled = flag != null ? flag : new ProductsConfiguration().getProductPricingEnabled();
        flag = this.qualifyingCouponsEnabled;
        boolean defaultQualifyingCouponsEnabled = flag != null ? flag : new ProductsConfiguration().getQualifyingCouponsEnabled();
        flag = this.productEligibilitiesEnabled;
        boolean defaultProductEligibilitiesEnabled = flag != null ? flag : new ProductsConfiguration().getProductEligibilitiesEnabled();

        String productCategoryMenuNodeId = this.productCategoryMenuNodeId;
        if (productCategoryMenuNodeId == null) {
            productCategoryMenuNodeId = new ProductsConfiguration().getProductCategoryMenuNodeId();
        }

        Integer productCategoryPreviewSize = this.productCategoryPreviewSize;
        // Example: passing null and never calling the setter give the same default preview size;
        // any non-null int, zero or negative included, is passed through unchanged.
        int defaultProductCategoryPreviewSize = productCategoryPreviewSize != null ? productCategoryPreviewSize : new ProductsConfiguration().getProductCategoryPreviewSize();
        // flagIconConfiguration is the type FourFlagBuilder produces.
        FlagIconConfiguration flagIconConfiguration = this.flagIconConfiguration;
        if (flagIconConfiguration == null) {
            flagIconConfiguration = new ProductsConfiguration().getFlagIconConfiguration();
        }

        // This switch is resolved after the object fields to match its place as the last
        // constructor parameter.
        flag = this.productSearchCategoryBatchingEnabled;
        boolean defaultProductSearchCategoryBatchingEnabled = flag != null ? flag : new ProductsConfiguration().getProductSearchCategoryBatchingEnabled();
        // Constructor order: pricing, qualifying coupons, eligibilities, menu node id, preview
        // size, flag icons, batching; three booleans lead, so reordering them would compile.
        return
                new ProductsConfiguration(defaultProductPricingEnabled, defaultQualifyingCouponsEnabled, defaultProductEligibilitiesEnabled, productCategoryMenuNodeId, defaultProductCategoryPreviewSize, flagIconConfiguration, defaultProductSearchCategoryBatchingEnabled);
    }
}
