/*
 * Narrows the generic ViewModel to product carousel types and declares sendIntent for passing it a
 * ProductCarouselIntent.
 */
package app.defaults;

import app.events.ViewModel;

public interface ConfigSpec extends ViewModel<ProductCarouselArguments, ProductCarouselIntent, ProductCarouselViewState, ProductCarouselAction> {
    void sendIntent(ProductCarouselIntent intent);
}
