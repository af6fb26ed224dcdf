/*
 * Defines the toast alert variants as a closed set under SwiftlyAlertViewState: a success toast
 * with an optional subtitle and a tap callback, an error toast with a leading icon and an optional
 * trailing icon, and a no-internet case that carries no data.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public sealed class ToastAlertViewState : SwiftlyAlertViewState() {

    public data class Success(
        val title: String,
        val subtitle: String? = null,
        val icon: SemanticIcon = SemanticIcon.Check,
        override val id: String = "",
        override val onTap: () -> Unit = {},
    ) : ToastAlertViewState()

    public data class Error(
        val title: String,
        val subtitle: String? = null,
        val leadingIcon: SemanticIcon = SemanticIcon.Error,
        val trailingIcon: SemanticIcon? = SemanticIcon.Refresh,
        override val id: String = "",
    ) : ToastAlertViewState()

    public data object NoInternet : ToastAlertViewState()
}
