/*
 * Immutable gallery state with preview image paths, the current index and an activation flag, plus
 * common and child view state, all with empty or zero defaults.
 */
package gallery.state

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class GalleryModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),

    val imagePreviewPaths: List<String> = emptyList(),
    val currentImageIndex: Int = 0,
    val hasActivatedPreviously: Boolean = false,
) : ViewStateMapper<GalleryModelState> {
    /**
     * The common view state is the stored child view state.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    /**
     * Returns a copy with both shared states replaced, keeping paths, index and flag unchanged.
     */
    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): GalleryModelState =
        this.copy(commonState = common, childrenViewState = childrenViewState)
}
