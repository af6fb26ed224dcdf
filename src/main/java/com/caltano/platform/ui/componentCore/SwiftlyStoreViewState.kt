/*
 * Models the store picker as one of three states, each carrying an Identifiable id, a title, a
 * trailing-icon flag and a click callback: prompting to choose a store, loading, or showing a
 * chosen store.
 */
package com.caltano.platform.ui.componentCore

public sealed class SwiftlyStoreViewState: Identifiable {
    public data class SelectStore(
        override val id: String = "",
        val title: String? = null,
        val showTrailingIcon: Boolean = true,
        val onClick: () -> Unit = {}
    ): SwiftlyStoreViewState()

    /**
     * Unlike SelectStore, this state hides the trailing icon by default.
     */
    public data class Loading(
        override val id: String = "",
        val title: String? = null,
        val showTrailingIcon: Boolean = false,
        val onClick: () -> Unit = {}
    ): SwiftlyStoreViewState()

    /**
     * Has no defaults, so every field must be supplied.
     */
    public data class MyStore(
        override val id: String,
        val title: String,
        val showTrailingIcon: Boolean,
        val onClick: () -> Unit
    ): SwiftlyStoreViewState()
}
