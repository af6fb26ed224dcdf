/*
 * Supplies an AmenitySelectableCircleImageView to the superclass and keeps its own lazily built
 * child-view lookup map, used both during superclass construction and afterwards.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.util.HashMap

class AmenitySelectableCircleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : SelectableCircleView(context, attributeSet, defStyle) {

    override fun getImageView(): SelectableCircleImageView = AmenitySelectableCircleImageView(context)

    // Created on first use: the superclass constructor already looks views up through this override.
    private var viewCache: HashMap<Int, View?>? = null

    override fun getChildView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A null lookup result is stored but not treated as a hit, so a missing id is searched
        // again on each call.
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }
}
