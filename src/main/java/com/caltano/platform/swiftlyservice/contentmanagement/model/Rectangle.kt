/*
 * Serializable rectangle given by its four edge coordinates as floats, all required.
 */
package com.caltano.platform.swiftlyservice.contentmanagement.model

import kotlinx.serialization.Serializable

@Serializable
data class Rectangle (

    val left: Float,

    val top: Float,

    val right: Float,

    val bottom: Float

)
