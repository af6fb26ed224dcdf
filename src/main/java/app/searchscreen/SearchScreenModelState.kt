/*
 * Model state for the search screen. It combines the shared common state with the query, an
 * optional toast and an optional store detail, and fits the ViewStateMapper contract.
 */
package app.searchscreen

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import store.detail.model.StoreDetail

/**
 * @suppress
 */
public data class SearchScreenModelState(
    override val commonState: CommonState = CommonState(),
    public val childrenViewState: CommonViewState = CommonViewState(),
    public val toastAlertViewState: ToastAlertViewState? = null,
    public val searchQuery: String = "",
    public val storeDetail: StoreDetail? = null,
) : ViewStateMapper<SearchScreenModelState> {
    /**
     * The interface's commonViewState reads through to childrenViewState, so the two always hold
     * the same value.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    /**
     * Returns a copy in which only the two common fields are replaced; the query, toast and store
     * detail carry over unchanged.
     */
    override fun mapViewState(
        commonState: CommonState,
        commonViewState: CommonViewState,
    ): SearchScreenModelState =
        copy(
            commonState = commonState,
            childrenViewState = commonViewState,
        )
}
