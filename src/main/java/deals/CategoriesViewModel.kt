package deals

import app.events.ViewModel

/** The deal categories row's contract: the categories, one selected ("All" first). */
interface CategoriesViewModel : ViewModel<DealsCategoriesArguments, DealsCategoriesAction, DealsCategoriesViewState, DealsCategoriesEffect>
