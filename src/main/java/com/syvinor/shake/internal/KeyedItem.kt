/*
 * Pairs a string id with an index by passing both to IdentifiedValue.
 */
package com.syvinor.shake.internal

internal class KeyedItem(
    id: String = "",
    index: Int = 0
) : IdentifiedValue(id, index)
