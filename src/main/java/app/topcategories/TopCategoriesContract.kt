package app.topcategories

import app.events.ModelStateFactory
import app.events.ViewModel

/** Before its arguments: no category ids, no categories, no store. */
object ViewModelDefaults {
    val initialState = ModelStateFactory { TopCategoriesModelState() }
}

/** The top categories row's view model as its host sees it (TopCategoriesViewModel). */
interface TopCategoriesContract : ViewModel<TopCategoriesArguments, TopCategoriesIntent, TopCategoriesViewState, TopCategoryAction>
