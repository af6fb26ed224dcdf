/*
 * Defines the receipt-scan substatus enum, whose constants serialize under their own names and
 * print as those same strings. The companion's decode and encode convert between loosely typed
 * values and the enum: decode matches on the lowercased string form, and encode accepts only enum
 * instances.
 */
package com.caltano.platform.swiftlyservice.bralevo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Substatus of a receipt scan.
 *
 * Values: DUPLICATED_SCAN,BLURRY_IMAGE,PROVIDER_INSUFFICIENT_INFORMATION,PROVIDER_HTTP_ERROR,PROVIDER_ERROR,UNEXPECTED_EXCEPTION,DAILY_USER_SCAN_LIMIT_REACHED,NON_PARTICIPATING_STORE,CHANNEL_NOT_ENABLED,TLOG_GENERATION_ERROR,NON_US_STATE_IN_RECEIPT,OUTSIDE_SCAN_WINDOW,NO_ELIGIBLE_ITEMS
 */

@Serializable
enum class BraleVoSubstatus(val value: kotlin.String) {
    @SerialName(value = "DUPLICATED_SCAN") DUPLICATED_SCAN("DUPLICATED_SCAN"),
    @SerialName(value = "BLURRY_IMAGE") BLURRY_IMAGE("BLURRY_IMAGE"),
    @SerialName(value = "PROVIDER_INSUFFICIENT_INFORMATION") PROVIDER_INSUFFICIENT_INFORMATION("PROVIDER_INSUFFICIENT_INFORMATION"),
    @SerialName(value = "PROVIDER_HTTP_ERROR") PROVIDER_HTTP_ERROR("PROVIDER_HTTP_ERROR"),
    @SerialName(value = "PROVIDER_ERROR") PROVIDER_ERROR("PROVIDER_ERROR"),
    @SerialName(value = "UNEXPECTED_EXCEPTION") UNEXPECTED_EXCEPTION("UNEXPECTED_EXCEPTION"),
    @SerialName(value = "DAILY_USER_SCAN_LIMIT_REACHED") DAILY_USER_SCAN_LIMIT_REACHED("DAILY_USER_SCAN_LIMIT_REACHED"),
    @SerialName(value = "NON_PARTICIPATING_STORE") NON_PARTICIPATING_STORE("NON_PARTICIPATING_STORE"),
    @SerialName(value = "CHANNEL_NOT_ENABLED") CHANNEL_NOT_ENABLED("CHANNEL_NOT_ENABLED"),
    @SerialName(value = "TLOG_GENERATION_ERROR") TLOG_GENERATION_ERROR("TLOG_GENERATION_ERROR"),
    @SerialName(value = "NON_US_STATE_IN_RECEIPT") NON_US_STATE_IN_RECEIPT("NON_US_STATE_IN_RECEIPT"),
    @SerialName(value = "OUTSIDE_SCAN_WINDOW") OUTSIDE_SCAN_WINDOW("OUTSIDE_SCAN_WINDOW"),
    @SerialName(value = "NO_ELIGIBLE_ITEMS") NO_ELIGIBLE_ITEMS("NO_ELIGIBLE_ITEMS");

    /**
     * decode compares against this string, so changing it changes which inputs decode accepts.
     */
    override fun toString(): kotlin.String = value


    companion object {

    /**
     * Returns null for null input or when nothing matches. For example, "blurry_image" lowercases
     * to match BLURRY_IMAGE. The constant names differ, so at most one constant matches.
     */
    fun decode(value: Any?): BraleVoSubstatus? {
        var result: BraleVoSubstatus? = null
        if (value == null) return result
        val search = value.toString().lowercase()
        BraleVoSubstatus.values().forEach {
            // An enum instance matches itself directly; any other value is compared through its
            // lowercased toString.
            if (value == it || search == it.toString().lowercase()) {
                result = it
                return@forEach
            }
        }
        return result
    }

    /**
     * Any other type, including a plain matching string, yields null.
     */
    fun encode(value: Any?): kotlin.String? = if (value is BraleVoSubstatus) "$value" else null
  }
}
