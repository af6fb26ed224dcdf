package com.solbetor.mobile.garage.ui.modals.abandondialog

/** Leaving the make search: enter a VIN instead, enter the vehicle by hand, or never mind (back to the search). */
class AbandonDialogPresenter(private val view: AbandonDialogView) {
    fun primaryClicked() {
        view.openVinIntroduction()
        view.finish()
    }

    fun secondaryClicked() {
        view.openEditVehicle()
        view.finish()
    }

    fun tertiaryClicked() = view.finish()
}
