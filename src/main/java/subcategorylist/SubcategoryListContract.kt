package subcategorylist

import app.events.CommonViewStateHolder
import app.events.ModelStateFactory
import app.events.ViewModel
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyTileCollectionViewState

/** Before its arguments: no category, no store, no subcategories. */
val SubcategoryListInitialState = ModelStateFactory { SubcategoryListModelState() }

/** The subcategories of a category as a tile collection (none once loaded empty or failed). */
data class SubcategoryListViewState(
    override val commonViewState: CommonViewState,
    val subcategoriesState: SwiftlyTileCollectionViewState?,
) : CommonViewStateHolder<SubcategoryListViewState>

/** The subcategory list's view model as its host sees it (SubcategoryListViewModel). */
interface SubcategoryListViewModel2 : ViewModel<SubcategoryListArguments, SubcategoryListIntent, SubcategoryListViewState, SubcategoryListEvent>
