/*
 * Holds the deals list screen's serializable state, with every field defaulted so an empty
 * instance is valid before data loads.
 */
package com.caltano.platform.feature.deals.presentation.dealslist

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import kotlinx.serialization.Serializable

/**
 * Headline and list stay null until set; both flags start false.
 */
@Serializable
data class DealsListViewState(
  override val commonViewState: CommonViewState = CommonViewState(),
  val headline: SwiftlyHeadlineViewState? = null,
  val verticalListViewState: SwiftlyVerticalListViewState? = null,
  val isFetchingNextPage: Boolean = false,
  val shouldShowDealsNotFound: Boolean = false
) : CommonViewStateHolder<DealsListViewState>
