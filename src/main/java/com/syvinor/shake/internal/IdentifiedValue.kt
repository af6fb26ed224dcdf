/*
 * Open base class carrying a string id and an index that defaults to -1.
 */
package com.syvinor.shake.internal

internal open class IdentifiedValue(
    val id: String = "",
    val index: Int = -1
)
