/*
 * Seven sort priorities from highest to lowest, each tied to its JSON string for
 * SortPriorityEnumAdapter.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(SortPriorityEnumAdapter::class)

enum class SortPriorityEnum(val value: String) {
  HIGHEST("highest"),
  HIGHER("higher"),
  HIGH("high"),
  NORMAL("normal"),
  LOW("low"),
  LOWER("lower"),
  LOWEST("lowest");

  override fun toString(): String {
    return this.value
  }

  companion object {
    fun fromValue(text: String): SortPriorityEnum? {
      for (b in values()) {
        if (b.value == text) {
          return b
        }
      }
      // Unlike PointOfInterestType.fromValue, an unknown string gives null instead of throwing.
      return null
    }
  }
}
