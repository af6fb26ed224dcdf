/*
 * Keeps only features whose smartPromptCategory equals 1, usable directly as a filter predicate.
 */
package com.solbetor.mobile.station.ui.edit.fuel

import com.solbetor.mobile.common.entities.responses.v2.WsFeature

object SmartPromptFeatureFilter: (WsFeature) -> Boolean {
    override fun invoke(it: WsFeature): Boolean = it.smartPromptCategory == 1
}
