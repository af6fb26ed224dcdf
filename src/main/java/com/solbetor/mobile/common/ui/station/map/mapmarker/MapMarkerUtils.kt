package com.solbetor.mobile.common.ui.station.map.mapmarker

/** A marker's snippet: its type and the id of what it stands for. */
object MapMarkerUtils {
    @JvmStatic
    fun snippet(type: SnippetType, id: Int) = SnippetBuilder.build(type, id)
}
