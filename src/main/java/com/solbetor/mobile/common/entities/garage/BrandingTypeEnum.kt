/*
 * Defines the two branding kinds, each paired with its wire string. Gson reads and writes them
 * through the attached adapter.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(BrandingTypeEnumAdapter::class)
enum class BrandingTypeEnum constructor(val value: String) {
    FUEL("fuel"),
    CSTORE("cstore");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Scans the entries in order and matches case-sensitively, returning null when no entry
         * matches.
         */
        fun fromValue(text: String): BrandingTypeEnum? {
            for (b in BrandingTypeEnum.values()) {
                if (b.value == text) {
                    return b
                }
            }
            return null
        }
    }
}
