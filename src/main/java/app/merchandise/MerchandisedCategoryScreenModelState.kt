/*
 * Immutable model state for the merchandised category screen, holding the category identity,
 * preview size and optional store detail next to the shared common state. Through ViewStateMapper,
 * shared state updates arrive via mapViewState, which returns a new copy instead of mutating this
 * one.
 */
package app.merchandise

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import store.detail.model.StoreDetail

data class MerchandisedCategoryScreenModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
    val categoryId: String = "",
    val categoryName: String = "",
    val categoryPreviewSize: Int = 0,
    val storeDetail: StoreDetail? = null
) :
    ViewStateMapper<MerchandisedCategoryScreenModelState> {
    /**
     * Exposes childrenViewState under the interface's name, so readers of commonViewState see
     * whatever mapViewState last stored there.
     */
    override val commonViewState: CommonViewState
        get() = childrenViewState


    override fun mapViewState(
        commonState: CommonState,
        commonViewState: CommonViewState
    ): MerchandisedCategoryScreenModelState {
        // Only the two shared parts are replaced; categoryId, categoryName, categoryPreviewSize
        // and storeDetail carry over unchanged into the copy.
        return copy(
            commonState = commonState,
            childrenViewState = commonViewState
        )
    }
}
