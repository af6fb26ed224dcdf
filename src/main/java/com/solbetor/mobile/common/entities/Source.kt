/*
 * Three origin tags, each storing a name equal to its constant.
 */
package com.solbetor.mobile.common.entities

enum class Source(private val sourceName: String) {
    GENERIC("GENERIC"),
    HOME("HOME"),
    PRICE_SPREAD("PRICE_SPREAD")
}
