package com.solbetor.mobile.profile.settings.findgas

/** What the find-gas settings screen is asked to show. */
sealed class FindGasSettingsState {
    /** A toast: the setting could not be applied. */
    object ErrorState : FindGasSettingsState()

    /** The suggest-a-station page. */
    object AlertState : FindGasSettingsState()

    /** The distance-unit choice, with the unit now chosen. */
    data class DistanceDialogState(val selected: DistanceType) : FindGasSettingsState()
}
