package app.merchandise

import app.events.ViewModel

/**
 * The merchandised category screen as its host sees it (written from the products module, which binds
 * `MerchandisedCategoryViewModel` under this name): its arguments, the search press, its view state and its events.
 */
interface MerchandisedCategoryContract :
    ViewModel<MerchandisedCategoryScreenArguments, SearchEvent2, MerchandisedCategoryScreenViewState, CategoryEvent>
