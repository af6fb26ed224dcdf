/*
 * Lists toast kinds for missing input and vehicle add, edit and delete outcomes.
 */
package com.solbetor.mobile.garage.ui.edit

internal enum class ToastType {
    ODOMETER_UNITS_REQUIRED,
    GENERIC_ERROR,
    ERROR_DELETING_VEHICLE,
    SUCCESSFUL_DELETING_VEHICLE,
    ERROR_EDITING_VEHICLE,
    SUCCESSFUL_EDITING_VEHICLE,
    NO_VEHICLE_TYPE,
    SUCCESSFUL_ADD_VEHICLE,
    ERROR_ADD_VEHICLE
}
