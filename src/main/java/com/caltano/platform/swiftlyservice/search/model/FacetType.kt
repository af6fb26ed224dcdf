/*
 * Defines the facet kinds and converts them to and from their value strings; decode and encode
 * both go through toString, so matching and output always use value.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
enum class FacetType(val value: String) {
    ValueFilter("ValueFilter"),
    Flag("Flag");
    override fun toString(): String {
        return value
    }
    companion object {
        // Matches by identity or by case-insensitive name
        fun decode(v:Any?): FacetType? {
            v?.let {
                val str = it.toString().lowercase()
                for (enum in FacetType.values()) {
                    // Both sides are lowercased before comparing, so "FLAG" becomes "flag" and
                    // matches Flag.
                    if (v === enum || enum.toString().lowercase() == str) return enum
                }
            }
            return null
        }
        fun encode(v:Any?): String? {
            return if (v is FacetType) v.toString() else null
        }
    }
}
