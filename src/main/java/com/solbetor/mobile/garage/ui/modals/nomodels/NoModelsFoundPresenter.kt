package com.solbetor.mobile.garage.ui.modals.nomodels

/** No models for the year and make: the model can be entered by hand (the make is picked again there), or done. */
class NoModelsFoundPresenter(private val view: NoModelsFoundView) {
    fun setVehicleInfo(year: Int, make: String) = view.showDescription(year, make)

    fun onManuallyEnterVehicleButtonClicked() {
        view.openEditModelOnly()
        view.finish()
    }

    fun onDoneClicked() = view.finish()
}
