/*
 * Holds optional shopper profile fields and renders the ones that are set as a single text
 * fragment, which is passed to ParamsLiteral.create under "attributes".
 */
package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable
import params.ParamsLiteral

/**
 * Every field is nullable, and a null field is left out of the rendered text rather than written
 * as null.
 */
@Serializable
data class ShopperAttributesInputDto(
    val givenName: String?,
    val surName: String?,
    val dob: String?,
    val phone: String?,
    val email: String?,
    val zipCode: String?,
    val street: String?,
    val city: String?,
    val state: String?,
    val optInAccount: Boolean?,
    val optInEmail: Boolean?,
    val optInPush: Boolean?,
    val selectedStore: String?,
    val optInOver21: Boolean?,
    val paypalEmail: String?
) {
    /**
     * The name argument becomes the outer key; for example, givenName "Ann" and optInPush false,
     * with all else null, give name: { givenName: "Ann", optInPush: false }.
     */
    fun asParamsLiteral(name: String): ParamsLiteral = ParamsLiteral.create("attributes") {
        // Strings are quoted and booleans written bare. Entries keep this list order and are
        // joined with ", ". When every field is null the result is name: {  }.
        listOfNotNull(
            givenName?.let { "givenName: \"$it\"" },
            surName?.let { "surName: \"$it\"" },
            dob?.let { "dob: \"$it\"" },
            phone?.let { "phone: \"$it\"" },
            email?.let { "email: \"$it\"" },
            zipCode?.let { "zipCode: \"$it\"" },
            street?.let { "street: \"$it\"" },
            city?.let { "city: \"$it\"" },
            state?.let { "state: \"$it\"" },
            optInAccount?.let { "optInAccount: $it" },
            optInEmail?.let { "optInEmail: $it" },
            optInPush?.let { "optInPush: $it" },
            selectedStore?.let { "selectedStore: \"$it\"" },
            optInOver21?.let { "optInOver21: $it" },
            paypalEmail?.let { "paypalEmail: \"$it\"" }
        ).joinToString()
            .let { "$name: { $it }" }
    }
}
