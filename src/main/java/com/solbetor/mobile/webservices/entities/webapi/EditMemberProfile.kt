/*
 * Gson body with the editable member profile fields, serialized under capitalized JSON keys. Every
 * field is private, defaults to null and can only be set through the constructor.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.responses.v3.WsMemberSubscriptions
import com.google.gson.annotations.SerializedName

data class EditMemberProfile(
    @SerializedName("FirstName")
    private val firstName: String? = null,
    @SerializedName("LastName")
    private val lastName: String? = null,
    @SerializedName("Address1")
    private val address1: String? = null,
    @SerializedName("Address2")
    private val address2: String? = null,
    @SerializedName("City")
    private val city: String? = null,
    @SerializedName("State")
    private val state: String? = null,
    @SerializedName("Country")
    private val country: String? = null,
    @SerializedName("PostalCode")
    private val postalCode: String? = null,
    @SerializedName("Email")
    private val email: String? = null,
    @SerializedName("Subscriptions")
    private val subscriptions: WsMemberSubscriptions? = null
)
