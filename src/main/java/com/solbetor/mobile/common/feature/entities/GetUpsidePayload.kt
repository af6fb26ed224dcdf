/*
 * Holds six terms-and-conditions texts, one per variant, which Gson fills from the JSON key in
 * each SerializedName. The key decides which text lands in which property, whatever the property's
 * name.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists, and keys missing from the
 * JSON leave their text at that default.
 */
data class GetUpsidePayload (
    @SerializedName("pwgb_terms_and_conditions_text")
    val pwgbTermsAndConditionsText: String = "",
    @SerializedName("non_pwgb_terms_and_conditions_text")
    val nonPwgbTermsAndConditionsText: String = "",
    @SerializedName("syw_terms_and_conditions_text")
    val sywPwgbTermsAndConditionsText: String = "",
    @SerializedName("dynamic_discount_terms_and_conditions_text")
    val dynamicDiscountTermsAndConditionsText: String = "",
    @SerializedName("dynamic_discount_hybrid_terms_and_conditions_text")
    val dynamicDiscountHybridTermsAndConditionsText: String = "",
    @SerializedName("dynamic_discount_external_terms_and_conditions_text")
    val dynamicDiscountExternalTermsAndConditionsText: String = ""
)
