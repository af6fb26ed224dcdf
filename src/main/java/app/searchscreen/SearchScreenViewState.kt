package app.searchscreen

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlySearchBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState

/**
 * @suppress
 */
public data class SearchScreenViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    public val searchBarViewState: SwiftlySearchBarViewState,
    public val toastAlertViewState: ToastAlertViewState?,
) : CommonViewStateHolder<SearchScreenViewState>
