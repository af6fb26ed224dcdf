/*
 * Validity check for coordinate rows: both coordinates must be non-null and nonzero.
 */
package com.solbetor.mobile.common.entities

fun CoordinatesSearchRowModel.isValid(): Boolean {
    return lat != null && lng != null && lat != 0.0 && lng != 0.0
}
