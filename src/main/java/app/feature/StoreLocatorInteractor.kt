package app.feature

/**
 * The store locator as the product screens are handed it (product details, product list, category preview); none of
 * them calls a member of it.
 */
interface StoreLocatorInteractor
