/*
 * Models one clickable flyer element as a serializable record with a required type and optional
 * item ids, area rectangle and external URL. A missing optional field decodes as null.
 */
package com.caltano.platform.swiftlyservice.contentmanagement.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * * An item on the flyer, i.e: Product or coupon etc
 */
@Serializable
data class FlyerItem (

    val type: Type,

    val itemId: List<String>? = null,

    val areaRect: Rectangle? = null,

    val externalUrl: String? = null

) {
    /**
    * * Values: PRODUCT,COUPON,URL,VIDEO
    */
    @Serializable
    @Suppress("EnumEntryName", "UNUSED_PARAMETER", "ktlint:enum-entry-name-case")
    enum class Type(val value: String) {

        /**
         * Each SerialName matches the entry's value string, so the wire text and value stay equal.
         * Renaming the Kotlin entry alone would not change the JSON form.
         */
        @SerialName(value = "PRODUCT")
        PRODUCT("PRODUCT"),

        @SerialName(value = "COUPON")
        COUPON("COUPON"),

        @SerialName(value = "URL")
        URL("URL"),

        @SerialName(value = "VIDEO")
        VIDEO("VIDEO");

    }

}
