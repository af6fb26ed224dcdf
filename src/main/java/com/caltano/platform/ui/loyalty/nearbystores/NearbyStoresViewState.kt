/*
 * Holds the nearby-stores screen state: a headline, a nullable list of location rows and
 * empty-state text. The shared common and screen states default to new instances.
 */
package com.caltano.platform.ui.loyalty.nearbystores

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyLocationRowViewState
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization needs every property type here to be serializable too, or the class will
 * not build.
 */
@Serializable
data class NearbyStoresViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val headline: SwiftlyHeadlineViewState,
    val nearbyStores: KmpList<SwiftlyLocationRowViewState>?,
    val emptyStateText: String,
) : CommonViewStateHolder<NearbyStoresViewState>
