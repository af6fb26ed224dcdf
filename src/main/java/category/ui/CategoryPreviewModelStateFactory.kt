package category.ui

import app.events.ModelStateFactory

/** The category preview's first state (written from its caller): every field at its default, nothing loaded yet. */
class CategoryPreviewModelStateFactory : ModelStateFactory<CategoryPreviewModelState> {
    override fun create() = CategoryPreviewModelState()
}
