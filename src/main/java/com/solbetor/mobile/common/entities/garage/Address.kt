/*
 * Holds a street address as a mutable record whose properties are each bound to a snake_case JSON
 * key. The street line, locality, region, postal code and country are required non-null strings.
 * Every other field is optional and defaults to null in the constructor.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("line_1")
    var line1: String,
    @SerializedName("line_2")
    var line2: String? = null,
    @SerializedName("locality")
    var locality: String,
    @SerializedName("region")
    var region: String,
    @SerializedName("postal_code")
    var postalCode: String,
    @SerializedName("country")
    var country: String,
    @SerializedName("cross_street")
    var crossStreet: String? = null,
    @SerializedName("address_alias")
    var addressAlias: String? = null,
    @SerializedName("cross_street_alias")
    var crossStreetAlias: String? = null,
    @SerializedName("at_intersection")
    var atIntersection: Boolean? = null,
    @SerializedName("nearby_street")
    var nearbyStreet: String? = null,
    @SerializedName("description")
    var description: String? = null
)
