/*
 * Serializable state for the gallery screen. It holds the image preview paths, a required back
 * button, optional delete and send buttons and position indicator text. Common and screen-level
 * state default to new instances when not supplied.
 */
package com.caltano.platform.feature.bralevo.presentation.gallery

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconButtonViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraActionButtonViewState
import kotlinx.serialization.Serializable

@Serializable
class GalleryViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val imagePreviewPaths: List<String>,
    val backButtonViewState: SwiftlyIconButtonViewState,
    val deleteButtonViewState: SwiftlyIconButtonViewState?,
    val sendActionButton: SwiftlyCameraActionButtonViewState?,
    val imagePositionIndicator: String,
) : CommonViewStateHolder<GalleryViewState>
