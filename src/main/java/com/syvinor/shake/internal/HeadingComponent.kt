package com.syvinor.shake.internal

import androidx.recyclerview.widget.RecyclerView

// 11 is the heading view type
internal class HeadingComponent(
    val iconResId: Int? = null,
    val text: String = "",
    position: Int = RecyclerView.NO_POSITION,
    tag: String = "",
) : TagAnchor(
    position,
    11,
    tag,
)
