package com.solbetor.mobile.station.ui.details.venue.adbadges

/** The details screen's ad badges as their presenter drives them (written from the view: its one render). */
interface FilterSectionView {
    fun render(viewState: AdBadgesPresenter.ViewState)
}
