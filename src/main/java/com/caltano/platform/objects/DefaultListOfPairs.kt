/*
 * Wraps a list of pairs as a serializable ScreenAttributes, exposing it through the overridden
 * list property.
 */
package com.caltano.platform.objects

import ie0.f_2
import kmp.ScreenAttributes
import kotlinx.serialization.Serializable

@f_2
@Serializable
public data class DefaultListOfPairs<A, B>(
    override val list: List<Pair<A, B>>
) : ScreenAttributes<A, B> {
    public companion object
}
