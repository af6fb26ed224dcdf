/*
 * Holds one vehicle make as a Gson-mapped id and name, with a validity check and a
 * case-insensitive ordering by name.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName
import java.util.Comparator
import java.util.Locale

data class VehicleMake(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
) {
    /**
     * Valid only when the id is positive and the name has a non-whitespace character.
     */
    fun isValid(): Boolean = id > 0 && name.isNotBlank()

    companion object {
        // A new comparator is built on each access, and lowercasing uses the device's default
        // locale.
        val comparator: Comparator<VehicleMake>
            get() = Comparator<VehicleMake> { lhs, rhs ->
                lhs.name.lowercase(Locale.getDefault()).compareTo(rhs.name.lowercase(Locale.getDefault()))
            }
    }
}
