package com.caltano.platform.ui.componentCore.camera

import com.caltano.platform.ui.componentCore.Identifiable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * ViewState for a camera action button.
 */
@Serializable
public data class SwiftlyCameraActionButtonViewState(
    override val id: String = "",
    public val primaryText: String,
    public val secondaryText: String,
    public val isEnabled: Boolean,
    public val isSkeleton: Boolean,
    @Contextual public val onPress: () -> Unit,
) : Identifiable
