/*
 * Lists seven sort priority levels with their JSON strings. SortPriorityEnumAdapter reads them
 * through the nullable findByValue and writes them through toString.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(SortPriorityEnumAdapter::class)
enum class SortPriorityEnum constructor(val value: String) {
    /**
     * The constants run from highest to lowest, so HIGHEST has ordinal 0 and LOWEST has ordinal 6.
     */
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
        /**
         * Looks for an exact, case-sensitive match and returns null on a miss, so "Normal" gives
         * null.
         */
        fun findByValue(text: String): SortPriorityEnum? {
            for (spe in SortPriorityEnum.values()) {
                if (spe.toString() == text) {
                    return spe
                }
            }
            return null
        }
    }
}
