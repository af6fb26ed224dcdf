/*
 * Holds the category item list screen's model state and fulfils the ViewStateMapper contract.
 * mapViewState returns a copy with only the common state and child view state replaced, keeping
 * the category name, id, toast and store detail.
 */
package app.categories

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import store.detail.model.StoreDetail

data class CategoryItemListScreenModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
    val categoryName: String = "",
    val categoryId: String = "",
    val toastAlertViewState: ToastAlertViewState? = null,
    val storeDetail: StoreDetail? = null
) : ViewStateMapper<CategoryItemListScreenModelState> {
    /**
     * Has no separate field: it reads childrenViewState, so whatever mapViewState stores there is
     * returned here.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    /**
     * Builds a new instance by copy rather than mutating this one.
     */
    override fun mapViewState(
        commonState: CommonState,
        commonViewState: CommonViewState
    ): CategoryItemListScreenModelState = copy(commonState = commonState, childrenViewState = commonViewState)
}
