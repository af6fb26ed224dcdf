package app.categorylist

import app.events.Arguments
import app.events.ModelStateFactory
import app.events.ViewModel

/** The category list takes no arguments: it lists the configured taxonomy's first level. */
object CategoryListArgs : Arguments

/** Before its first load: no categories, no store. */
val CategoryListModelDefaults = ModelStateFactory { CategoryListModelState() }

/** The category list's view model as its host sees it (DefaultCategoryListViewModel). */
interface CategoryListViewModel : ViewModel<CategoryListArgs, CategoryListIntent, CategoryListViewState, CategoryListEffect>
