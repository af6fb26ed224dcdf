/*
 * Three-state selector value, with DEFAULT between YES and NO.
 */
package com.solbetor.mobile.station.ui.edit

enum class StationEditSelectorValue {
    YES,
    DEFAULT,
    NO
}
