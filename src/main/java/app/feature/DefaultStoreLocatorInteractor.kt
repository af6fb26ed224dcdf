package app.feature

/**
 * The store locator the product screens are handed, as the entry's store list binds it (`app.stores.di.StoresModules`):
 * none of them calls a member of it, so it has none.
 */
class DefaultStoreLocatorInteractor : StoreLocatorInteractor
