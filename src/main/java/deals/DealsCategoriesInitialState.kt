package deals

import app.events.ModelStateFactory

/** The categories row's first state: no categories, "All" selected. */
val DEFAULT = ModelStateFactory { DealsCategoriesModelState() }

/** A category the row names by its id. */
object DealCategoryFactory {
    fun fromId(id: String) = deal.category.DealCategory2(id = id, name = id)
}
