/*
 * Three programs, each carrying a title string that differs from its enum name, so HSA's title is
 * HSA_EBT.
 */
package com.caltano.platform.feature.core.products.model

enum class EligiblePrograms(val title: String) {
    HSA("HSA_EBT"),
    FSA("FSA_EBT"),
    SNAP("SNAP_EBT");

    companion object
}
