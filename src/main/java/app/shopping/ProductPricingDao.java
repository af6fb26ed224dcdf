/*
 * Observes pricing rows for one shopping list as a Query of ProductAction, and updates one
 * product's pricing columns within that list.
 */
package app.shopping;

import com.caltano.platform.feature.core.products.model.PricingError;
import com.caltano.platform.feature.core.products.model.PricingTemplate;

import org.jetbrains.annotations.NotNull;

import promotions.ProductFlag;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ProductPricingDao extends Transacter {
    @NotNull
    public Query<ProductAction> observeProductPricing(@NotNull String shoppingListId);

    public void updateProductPricing(@NotNull String shoppingListId, @NotNull String flyerId, @NotNull String flyerRunId, String price, @NotNull String productTitle, String productImage, boolean saleStoryTitle, boolean saleStoryContent, String validFrom, String validTo, String postPrice, String availabilityPattern, PricingTemplate pricingTemplate, PricingError preClubPrice, ProductFlag clubPrice);
}
