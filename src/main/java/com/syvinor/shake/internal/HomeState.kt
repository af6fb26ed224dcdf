package com.syvinor.shake.internal

/** What a list screen shows: its items in order. */
internal class HomeState {
    val items: MutableList<TagAnchor> = ArrayList()
}
