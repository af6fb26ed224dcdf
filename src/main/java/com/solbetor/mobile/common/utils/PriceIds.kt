package com.solbetor.mobile.common.utils

/** A price's id: its fuel product and price type packed into one int (fuel product in the high 16 bits). */
object PriceIds {
    @JvmStatic
    fun encode(fuelProductId: Int, priceTypeId: Int): Int = (fuelProductId shl 16) or (priceTypeId and 0xFFFF)

    @JvmStatic
    fun decode(priceId: Int): IntArray = intArrayOf(priceId ushr 16, priceId and 0xFFFF)
}
