package com.solbetor.mobile.station.ui.experience.buttons.done

/** stations25: the done button as its presenter holds it (the presenter asks nothing of it). */
interface StationExperienceDoneButtonDelegate
