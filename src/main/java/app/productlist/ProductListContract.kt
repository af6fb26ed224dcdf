package app.productlist

import app.events.ViewModel

/**
 * The product list as its hosts see it (written from the products module, which binds `DefaultProductListViewModel`
 * under this name, and the category item list, which holds it as a child and names it `ProductListViewModel`).
 */
interface ProductListContract : ViewModel<ProductListArguments, ProductListAction, ProductListViewState, ProductListEvent>
