/*
 * Holds a dropdown menu's open flag, its items and a dismissal callback, which the caller must
 * supply because only the id has a default.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyDropdownMenuViewState(
    override val id: String = "",
    val expanded: Boolean,
    @Polymorphic val onDismissRequest: () -> Unit,
    val items: KmpList<DropdownMenuItem>
) : Identifiable
