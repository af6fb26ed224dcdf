/*
 * Two update levels, Soft and Hard; the empty companion object lets extension functions attach to
 * the type.
 */
package com.caltano.platform.feature.core.forceudpate.model

enum class ForceUpdateType {
    Soft,

    Hard;

    companion object;
}
