/*
 * Sealed, serializable base for alert view states, giving subclasses an empty id and an optional
 * tap callback.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyAlertViewState : SwiftlyViewState {
    override val id: String = ""

    @Polymorphic
    public open val onTap: (() -> Unit)? = null
}
