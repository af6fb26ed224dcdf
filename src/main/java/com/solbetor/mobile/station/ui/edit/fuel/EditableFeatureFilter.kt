/*
 * Keeps only features whose isEditable flag is set, as a reusable predicate.
 */
package com.solbetor.mobile.station.ui.edit.fuel

import com.solbetor.mobile.common.entities.responses.v2.WsFeature

object EditableFeatureFilter: (WsFeature) -> Boolean {
    override fun invoke(it: WsFeature): Boolean = it.isEditable
}
