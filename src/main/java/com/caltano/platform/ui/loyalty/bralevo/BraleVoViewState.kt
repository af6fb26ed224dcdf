package com.caltano.platform.ui.loyalty.bralevo

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so BraleVoViewState() is a valid initial state with button null.
 */
@Serializable
public class BraleVoViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val button: SwiftlyButtonViewState? = null,
) : CommonViewStateHolder<BraleVoViewState>
