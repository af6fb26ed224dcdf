/*
 * Binds MviStore to the product-details screen arguments and view state, RestrictedDealsState and
 * ExternalEvent.
 */
package productdetails;

import app.events.MviStore;
import app.events.ExternalEvent;

public interface RestrictedDealsStore extends MviStore<ProductDetailsScreenArguments, RestrictedDealsState, ProductDetailsScreenViewState, ExternalEvent> {
}
