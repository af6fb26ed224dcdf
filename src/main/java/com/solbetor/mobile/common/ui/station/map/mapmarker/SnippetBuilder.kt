package com.solbetor.mobile.common.ui.station.map.mapmarker

/** A marker's snippet names its type and the position of what it stands for ("PRIMARY:3"). */
object SnippetBuilder {
    @JvmStatic
    fun build(type: SnippetType, id: Int) = "${type.name}:$id"

    /** The type a snippet names; null for another marker's snippet. */
    @JvmStatic
    fun typeOf(snippet: String?): SnippetType? = SnippetType.values().firstOrNull { snippet?.startsWith("${it.name}:") == true }

    @JvmStatic
    fun idOf(snippet: String?): Int = snippet?.substringAfter(':')?.toIntOrNull() ?: -1
}
