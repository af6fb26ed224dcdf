/*
 * Maps each point-of-interest kind to its JSON string, which Gson reads and writes through
 * PointOfInterestTypeAdapter.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(PointOfInterestTypeAdapter::class)

enum class PointOfInterestType(val value: String) {
  FUEL_STATION("fuel_station"),
  CONVENIENCE_STORE("convenience_store");

  override fun toString(): String {
    return this.value
  }

  companion object {
    @JvmStatic
    fun fromValue(text: String): PointOfInterestType {
      for (b in values()) {
        if (b.value == text) {
          return b
        }
      }
      // Unknown text throws rather than returning null, so a bad JSON value fails the whole parse.
      throw IllegalArgumentException("Invalid value")
    }
  }
}
