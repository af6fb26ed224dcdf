package com.solbetor.mobile.garage.ui.edit

import com.solbetor.mobile.common.entities.garage.OdometerUnitType

/** What the edit-vehicle screen shows: its rows, the save item, the photo and the dialog open over them. */
internal data class EditVehicleViewState(
    val actionBarTitle: ActionBarTitle? = null,
    val year: Int,
    val vehicleName: String? = null,
    val make: String? = null,
    val model: String? = null,
    val shouldHideArrow: Boolean = false,
    val makeRequired: Boolean = false,
    val modelRequired: Boolean = false,
    val vehicleType: String? = null,
    val saveEnabled: Boolean = false,
    val makeRowEnabled: Boolean = true,
    val modelRowEnabled: Boolean = true,
    val yearRowEnabled: Boolean = true,
    val photoUrl: String = "",
    val typeRowEnabled: Boolean = true,
    val initMakeRow: Boolean = false,
    val initModelRow: Boolean = false,
    val initVehicleTypeRow: Boolean = false,
    val odometerUnit: OdometerUnitType? = null,
    val odoRequired: Boolean = false,
    val dialogType: FilterSectionView? = null
)
