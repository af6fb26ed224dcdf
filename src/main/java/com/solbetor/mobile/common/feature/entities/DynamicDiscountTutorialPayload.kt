/*
 * Wraps the list of tutorial steps found under the dynamic_discount_tutorial JSON key.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class DynamicDiscountTutorialPayload(
    @SerializedName("dynamic_discount_tutorial")
    var dynamicDiscountTutorials: List<DynamicDiscountTutorialModel>
)
