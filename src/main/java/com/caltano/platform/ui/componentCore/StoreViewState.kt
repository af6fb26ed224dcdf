package com.caltano.platform.ui.componentCore

/** The shopper's store row: the store's title, or a prompt to pick one; either opens the store locator. */
sealed class StoreViewState : Identifiable {
    abstract val onClick: () -> Unit
    abstract val showTrailingIcon: Boolean

    data class Content(
        override val id: String,
        val title: String,
        override val onClick: () -> Unit = {},
        override val showTrailingIcon: Boolean = true,
    ) : StoreViewState()

    data class SelectStore(
        override val id: String = "",
        override val onClick: () -> Unit = {},
        override val showTrailingIcon: Boolean = true,
    ) : StoreViewState()
}
