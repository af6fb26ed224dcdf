package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

/**
 * Parameters for deceleration detection; nothing in the tree reads one yet. Compared by value,
 * as CollisionConfiguration's equals expects.
 */
@Serializable
class DecelerationParameters {
    override fun equals(other: Any?) = other is DecelerationParameters
    override fun hashCode() = 0
}
