/*
 * Models fuel grades as a closed set of singleton objects, each carrying an internal name and a
 * fixed product id. Grades are created from numeric group ids or from name strings by the
 * companion factories, and both fall back to Regular for unknown input. Converting a grade out
 * goes through a MappingsManager, either by scanning its products for the grade's id or by
 * matching the grade name against a fuel group's local names. Neither factory ever returns E15.
 */
package com.solbetor.mobile.common.entities.responses.moa

import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.json.FuelGradeTypeAdapter
import com.google.gson.annotations.JsonAdapter
import java.util.Locale

/**
 * Gson serializes and parses every FuelGrade subtype through FuelGradeTypeAdapter instead of by
 * reflection over the objects' fields.
 */
@JsonAdapter(FuelGradeTypeAdapter::class)
sealed class FuelGrade {
    abstract val name: String
    abstract fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct?

    companion object {
        private const val NAME_REGULAR = "regular_gas"
        private const val NAME_MIDGRADE = "midgrade_gas"
        private const val NAME_PREMIUM = "premium_gas"
        private const val NAME_DIESEL = "diesel"
        private const val NAME_E85 = "e85"
        private const val NAME_UNL88 = "unl88"
        private const val NAME_E15 = "e15"
        private const val NAME_E10 = "e10"
        private const val NAME_LPG = "lpg"

        // Group ids 1 to 8 each map to a distinct grade. Any other value, including 0, negatives
        // or 9, silently becomes Regular rather than failing.
        fun fromFuelGroupId(fuelGroupId: Int): FuelGrade = when (fuelGroupId) {
            1 -> Regular
            2 -> Midgrade
            3 -> Premium
            4 -> Diesel
            5 -> E85
            6 -> E10
            7 -> LPG
            8 -> UNL88
            else -> Regular
        }

        // Accepts both the internal names and the display names; E15 maps to UNL88
        fun fromName(name: String?): FuelGrade = when (name) {
            // Branches are tried top to bottom and matching is case-sensitive. For example,
            // "diesel" hits Diesel.name, but "midgrade" matches neither "midgrade_gas" nor
            // "Midgrade" and falls through to Regular. A null name matches no branch and also
            // yields Regular.
            Regular.name -> Regular
            Midgrade.name -> Midgrade
            Premium.name -> Premium
            Diesel.name -> Diesel
            E85.name -> E85
            UNL88.name, E15.name -> UNL88
            E10.name -> E10
            LPG.name -> LPG
            "Regular" -> Regular
            "Midgrade" -> Midgrade
            "Premium" -> Premium
            "Diesel" -> Diesel
            "E85" -> E85
            "UNL88", "E15" -> UNL88
            "E10" -> E10
            "LPG" -> LPG
            else -> Regular
        }
    }

    /**
     * Strips "_gas" and lowercases the name, so "premium_gas" becomes "premium". It then returns
     * the first group with any local name containing that text, for example "Premium Unleaded".
     * When several groups match, the order of the map's values decides which one wins. The result
     * is null if the groups map is null or nothing matches. A group whose localNames is null
     * counts as no match.
     */
    fun toWsFuelGroup(mappingsManagerDelegate: MappingsManager): WsFuelGroup? {
        val fuelGroupsLookup = mappingsManagerDelegate.fuelGroupsMap?.values()
        val gradeName = name.replace("_gas", "").lowercase(Locale.US)
        return fuelGroupsLookup?.firstOrNull { wsFuelGroup ->
            wsFuelGroup.localNames?.any {
                it.value.lowercase(Locale.US).contains(gradeName)
            } ?: false
        }
    }

    object Regular : FuelGrade() {
        override val name: String
            get() = NAME_REGULAR

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            // Scans every product for a fixed id and takes the first hit, or null if none has it.
            // These product ids are separate from the group ids used in fromFuelGroupId.
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 1 }
        }
    }

    object Midgrade : FuelGrade() {
        override val name: String
            get() = NAME_MIDGRADE

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 2 }
        }
    }

    object Premium : FuelGrade() {
        override val name: String
            get() = NAME_PREMIUM

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 3 }
        }
    }

    object Diesel : FuelGrade() {
        override val name: String
            get() = NAME_DIESEL

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 4 }
        }
    }

    object E85 : FuelGrade() {
        override val name: String
            get() = NAME_E85

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            // Product ids do not follow the group numbering. E85 is group 5 in fromFuelGroupId but
            // product 10 here.
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 10 }
        }
    }

    object UNL88 : FuelGrade() {
        override val name: String
            get() = NAME_UNL88

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 12 }
        }
    }

    object E15 : FuelGrade() {
        override val name: String
            get() = NAME_E15

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            // Uses the same product id 12 as UNL88, so both grades resolve to the same product.
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 12 }
        }
    }

    object E10 : FuelGrade() {
        override val name: String
            get() = NAME_E10

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 6 }
        }
    }

    object LPG : FuelGrade() {
        override val name: String
            get() = NAME_LPG

        override fun toWsFuelProduct(mappingsManagerDelegate: MappingsManager): WsFuelProduct? {
            return mappingsManagerDelegate.fuelProductsMap.values().firstOrNull { it.id == 7 }
        }
    }

}
