package com.solbetor.mobile.station.ui.edit

/**
 * Three-state choice; DEFAULT sits between YES and NO.
 */
internal enum class StationEditSelectorValue {
    YES,
    DEFAULT,
    NO
}
