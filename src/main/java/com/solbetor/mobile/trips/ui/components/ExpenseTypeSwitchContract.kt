package com.solbetor.mobile.trips.ui.components

/** The work/personal switch as its presenter drives it. */
interface ExpenseTypeSwitchContract {
    fun showPersonalSelected()
    fun showWorkSelected()
    fun deselectWork()
    fun deselectPersonal()
}
