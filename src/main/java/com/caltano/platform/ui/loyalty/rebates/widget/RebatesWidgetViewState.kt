/*
 * Serializable widget view state that carries only the shared common view state, exposed through
 * CommonViewStateHolder.
 */
package com.caltano.platform.ui.loyalty.rebates.widget

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import kotlinx.serialization.Serializable

@Serializable
data class RebatesWidgetViewState(
    override val commonViewState: CommonViewState
) : CommonViewStateHolder<RebatesWidgetViewState>
