/*
 * Lists the kinds of price error, each holding its wire string, with helpers that map loose input
 * to an entry and back.
 */
package com.caltano.platform.swiftlyservice.productcatalog.model

import kotlinx.serialization.Serializable

@Serializable
enum class PriceErrorType(val value: String) {
  Error("Error"),
  /** No store selected error */
  StoreNotSelected("StoreNotSelected"),
  /** Product is not available at the store */
  UnavailableAtStore("UnavailableAtStore");

  override fun toString(): String = value
  companion object {
    fun decode(value: Any?): PriceErrorType? {
        // Matching ignores case, so "storenotselected" yields StoreNotSelected; null or unmatched
        // input gives null.
        return value?.toString()?.lowercase()?.let { lowerCaseValue ->
            PriceErrorType.entries.find { value == it || lowerCaseValue == it.toString().lowercase() }
        }
    }
    /**
     * Any input that is not a PriceErrorType gives null.
     */
    fun encode(value: Any?): String? = (value as? PriceErrorType)?.toString()
}
}
