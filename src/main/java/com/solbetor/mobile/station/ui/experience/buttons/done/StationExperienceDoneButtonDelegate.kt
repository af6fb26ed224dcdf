package com.solbetor.mobile.station.ui.experience.buttons.done

/** The done button as its presenter holds it (the presenter asks nothing of it). */
interface StationExperienceDoneButtonDelegate
