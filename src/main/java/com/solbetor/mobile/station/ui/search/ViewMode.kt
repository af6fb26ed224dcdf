/*
 * Names four modes, history, SAR and two autocomplete variants, with no behaviour attached.
 */
package com.solbetor.mobile.station.ui.search

enum class ViewMode {
    HISTORY,
    SAR,
    STANDARD_AUTOCOMPLETE,
    SAR_AUTOCOMPLETE
}
