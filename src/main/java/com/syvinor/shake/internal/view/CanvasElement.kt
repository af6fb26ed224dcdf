package com.syvinor.shake.internal.view

import android.graphics.Path
import java.io.Serializable

/** One stroke drawn (or area blurred) over an attached image: its path, colour and width. */
class CanvasElement(
    @Transient val path: Path = Path(),
    val color: Int = 0,
    val strokeWidth: Float = 0f,
) : Serializable {
    private fun readResolve(): Any = CanvasElement(Path(), color, strokeWidth)
}
