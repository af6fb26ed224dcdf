package app.categories

import ads3.AdsViewModel
import app.events.ViewModel
import app.productlist.ProductListContract
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import subcategorylist.SubcategoryListViewModel2

/**
 * The category item list screen as its host sees it (written from `CategoryItemListViewModel` and the products module
 * that binds it under this name): its children (the subcategory tiles, the product list, the current store, the two
 * ad slots), the search press and the screen's navigation actions.
 */
interface ViewModelContract :
    ViewModel<CategoryItemListScreenArguments, CategoryListEvent, CategoryItemListScreenViewState, CategoryListAction> {
    val subcategoryListViewModel: SubcategoryListViewModel2
    val productListViewModel: ProductListContract
    val currentStoreViewModel: UsersCurrentStoreViewModel
    val topAdsViewModel: AdsViewModel
    val bottomAdsViewModel: AdsViewModel
}
