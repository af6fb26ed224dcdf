/*
 * Names the two title variants for the vehicle edit action bar.
 */
package com.solbetor.mobile.garage.ui.edit

internal enum class ActionBarTitle {
    MANUAL_ENTRY,
    CAR_EDIT
}
