/*
 * Map pin that shows a rounded quote price. At construction it inflates either the normal or the
 * selected pin layout, depending on isSelected. setQuotePrice fills the price label, which it
 * finds through a per-view id cache.
 */
package com.solbetor.mobile.parking.search.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.solbetor.mobile.common.utils.AnalyticsUtils
import com.solbetor.mobile.common.utils.MathUtils
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.ViewIds

class ParkingMapPinView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
                                                  defStyle: Int = 0, isSelected: Boolean = false) : FrameLayout(context, attributeSet, defStyle) {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Parses the price string, rounds it with MathUtils.round and formats it into the quotePrice
     * text. The inflated layout must hold parkingPrice as an AppCompatTextView, or the cast fails.
     */
    fun setQuotePrice(price: String) {
        val quotePriceTextView: TextView = findCachedView(ViewIds.parkingPrice) as AppCompatTextView
        quotePriceTextView.text =
            context.getString(ParkingStrings.quotePrice, MathUtils.round(AnalyticsUtils.parsePrice(price)).toString())
    }

    /**
     * Caches each view after its first findViewById; null results read as misses and are searched
     * again.
     */
    fun findCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var v = cache[id]
        if (v == null) {
            v = findViewById(id)
            cache[id] = v
        }
        return v
    }

    init {
        // The layout is chosen once here, so changing selection needs a new pin view.
        if (!isSelected) {
            LayoutInflater.from(context).inflate(LayoutIds.parking_map_pin, this)
        } else {
            LayoutInflater.from(context).inflate(LayoutIds.parking_map_pin_selected, this)
        }
    }
}
