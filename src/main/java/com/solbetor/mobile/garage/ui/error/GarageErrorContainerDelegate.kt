package com.solbetor.mobile.garage.ui.error

/** The garage's error view, shown in the error state only. */
interface GarageErrorContainerDelegate {
    fun show()

    fun hide()
}
