package com.solbetor.mobile.station.ui.experience.buttons.cancel

/** The cancel button as its presenter holds it (the presenter asks nothing of it). */
interface StationExperienceCancelButtonDelegate
