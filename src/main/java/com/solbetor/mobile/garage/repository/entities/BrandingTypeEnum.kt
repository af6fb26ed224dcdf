/*
 * Maps branding types to their JSON string values. Gson reads and writes them through
 * BrandingTypeEnumAdapter, which relies on findByValue and toString.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(BrandingTypeEnumAdapter::class)
enum class BrandingTypeEnum constructor(val value: String) {
    FUEL("fuel"),
    CSTORE("cstore"),;

    override fun toString(): String {
        return this.value
    }

    companion object {
        /**
         * Scans the constants for an exact, case-sensitive match and returns null when nothing
         * matches, so "Fuel" gives null while "fuel" gives FUEL.
         */
        fun findByValue(text: String): BrandingTypeEnum? {
            for (bte in BrandingTypeEnum.values()) {
                if (bte.toString() == text) {
                    return bte
                }
            }
            return null
        }
    }
}
