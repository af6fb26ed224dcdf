package com.solbetor.mobile.station.ui.filters

/** What the ribbon tells its host: a section opened or switched, or the ribbon was reset. */
sealed class FiltersRibbonEvent

object RibbonChangeSignal : FiltersRibbonEvent()

object RibbonResetSignal : FiltersRibbonEvent()
