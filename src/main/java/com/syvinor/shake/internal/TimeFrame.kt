/*
 * Holds an amount and a unit string and prints them joined (3 and "d" give "3d"), or prints only
 * the unit when the amount is zero or negative; two instances are equal when both fields are
 * equal.
 */
package com.syvinor.shake.internal

internal class TimeFrame(private val amount: Int = 0, private val timeFrame: String = "") {

    override fun toString(): String =
        if (amount > 0) "${amount}${timeFrame}" else timeFrame

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeFrame) return false

        if (amount != other.amount) return false
        if (timeFrame != other.timeFrame) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount
        result = 31 * result + timeFrame.hashCode()
        return result
    }
}
