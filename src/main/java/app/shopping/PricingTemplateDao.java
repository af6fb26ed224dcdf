/*
 * Observes pricing template rows as a Query of Product2 and writes one template row. Its typed
 * columns use PricingTemplate, PricingError and ProductFlag.
 */
package app.shopping;

import com.caltano.platform.feature.core.products.model.PricingError;
import com.caltano.platform.feature.core.products.model.PricingTemplate;

import org.jetbrains.annotations.NotNull;

import promotions.ProductFlag;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface PricingTemplateDao extends Transacter {
    @NotNull
    public Query<Product2> observeTemplates();

    /**
     * The object parameters from unitChoices onward are nullable, and the booleans and the long
     * are primitives. Many neighbouring parameters are Strings, so the compiler cannot catch
     * swapped arguments.
     */
    public void upsertTemplate(@NotNull String category, @NotNull String categoryColor, @NotNull String storeId, boolean hasNoUnits, @NotNull String productUpcs, String unitChoices, String units, boolean not, boolean flyerUrl, long position, String flags, String flagsRequiringAction, String alreadyUpToDate, String pricePerUnit, PricingTemplate sortParameter, PricingError displayUnitsPerPackage, ProductFlag loyaltyFlags);
}
