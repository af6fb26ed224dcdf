/*
 * Holds the upload screen's immutable state, including the image paths, send status, back-dialog
 * flag, navigation origin and animation data, and lets the shared view-state mapper replace the
 * common and child view states by copying.
 */
package app.bralevo.upload

import app.events.ViewStateMapper
import com.caltano.platform.feature.bralevo.presentation.upload.UploadStatus
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class UploadBraleVoModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
    val uploadImagePaths: List<String> = emptyList(),
    val imageSendState: UploadStatus,
    val showBackConfirmationDialog: Boolean,
    val isNavigateFromGallery: Boolean = false,
    val animationLoaded: Boolean = false,
    val animationUrl: String? = null
) : ViewStateMapper<UploadBraleVoModelState> {
    /**
     * Returns the child view state, so both properties always give the same value.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    /**
     * Builds a new instance in which only the two mapped fields change.
     */
    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): UploadBraleVoModelState = copy(commonState = common, childrenViewState = childrenViewState)

}
