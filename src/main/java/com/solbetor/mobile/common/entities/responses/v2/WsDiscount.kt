/*
 * Maps one JSON discount entry via Gson, pairing the covered fuel grades with discount amounts
 * kept as text.
 */
package com.solbetor.mobile.common.entities.responses.v2

import com.solbetor.mobile.common.entities.responses.moa.FuelGrade
import com.google.gson.annotations.SerializedName

/**
 * Pwgb and receipt discounts are the only nullable fields; the rest are declared non-null.
 */
data class WsDiscount(@SerializedName(value = "Grades") val fuelGradeList: List<FuelGrade>,
                      @SerializedName(value = "Discount") val discount: String,
                      @SerializedName(value = "BaseDiscount") val baseDiscount: String,
                      @SerializedName(value = "PwgbDiscount") val pwgbDiscount: String?,
                      @SerializedName(value = "ReceiptDiscount") val receiptDiscount: String?,
                      @SerializedName(value = "Highlight") val highlight: String)
