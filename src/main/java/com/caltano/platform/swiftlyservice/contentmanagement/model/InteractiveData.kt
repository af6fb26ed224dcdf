/*
 * Describes one page of an interactive flyer; rect and items default to null.
 */
package com.caltano.platform.swiftlyservice.contentmanagement.model

import kotlinx.serialization.Serializable

@Serializable
data class InteractiveData (

    val totalPageCount: Int,

    val pageNumber: Int,

    val rect: Rectangle? = null,

    val items: List<FlyerItem>? = null,

)
