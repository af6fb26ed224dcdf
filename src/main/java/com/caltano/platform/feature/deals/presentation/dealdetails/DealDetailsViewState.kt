/*
 * Immutable, serializable state for a deal details screen, exposing shared common and screen state
 * through CommonViewStateHolder alongside the deal card, headline, footer and two visibility
 * flags.
 */
package com.caltano.platform.feature.deals.presentation.dealdetails

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDealCardCoreViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

/**
 * kotlinx serialization requires every property type here to be serializable. A no-argument
 * instance shows skeleton deal and footer placeholders with empty text and both tiles hidden.
 */
@Serializable
data class DealDetailsViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val deal: SwiftlyDealCardCoreViewState = SwiftlyDealCardCoreViewState.createSkeleton(),

    val headlineMessage: String = "",
    val footerTitle: SwiftlyHeadlineViewState = SwiftlyHeadlineViewState.Skeleton(),
    val footerContent: String = "",

    val showProducts: Boolean = false,
    val showPhoneKeyTile: Boolean = false,
) : CommonViewStateHolder<DealDetailsViewState>
