/*
 * Holds the serializable screen state for the challenge details composite: the shared common and
 * screen states plus one flag.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

@Serializable
public data class ChallengeDetailsCompositeViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val showBraleVo: Boolean = false,
) : CommonViewStateHolder<ChallengeDetailsCompositeViewState>
