package velnero

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyVelneRoViewState as VelneRoComponentState

/**
 * velneRoViewState defaults to null, so readers must handle a missing component state.
 */
data class VelneRoViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    val velneRoViewState: VelneRoComponentState? = null,
) : CommonViewStateHolder<VelneRoViewState>
