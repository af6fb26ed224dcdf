/*
 * Names the kinds of content item, each carrying a string value that toString returns, with
 * helpers to turn entries into strings and back.
 */
package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
enum class ContentType(val value: String) {

    ProductPreview("ProductPreview"),
    CouponPreview("CouponPreview"),
    TopCategories("TopCategories"),
    VelneRo("VelneRo"),
    Ad("Ad"),
    Error("Error")
    ;
    override fun toString(): String = value

    companion object {
        /**
         * Any input that is not an entry, even the string "Ad", yields null.
         */
        fun encode(value: Any?): kotlin.String? = if (value is ContentType) "$value" else null

        // Matches either the entry itself or its value, ignoring case
        fun decode(value: Any?): ContentType? = if (value == null) null else ContentType.values().firstOrNull { value == it || "$value".lowercase(Locale.ROOT) == it.toString().lowercase(Locale.ROOT) }
    }
}
