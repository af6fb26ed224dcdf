package com.solbetor.mobile.station.ui.details.station.getupside

import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** What the get-upside section shows (GetUpsideSectionView). */
internal interface GetUpsideVisualInterface {
    fun bindStation(station: WsStation?)
    fun setActivationTitle(highlight: String?)
    fun setDefaultTitle()
}

/** The get-upside section: the station's offer as its title, its taps handed to the screen. */
internal class GetUpsideSectionPresenter(
    private val view: GetUpsideVisualInterface,
    private val listener: GetUpsideSectionView.FilterSectionView
) {
    fun onHelpClicked() = listener.onHelpOpened()

    fun onActivateClicked() = listener.onDealActivated()

    /** The offer's highlight titles the section; without one the section keeps its plain title. */
    fun updateStation(station: WsStation?) {
        view.bindStation(station)
        val highlight = station?.offerList?.firstOrNull()?.discountList?.firstOrNull()?.highlight
        if (highlight.isNullOrBlank()) view.setDefaultTitle() else view.setActivationTitle(highlight)
    }
}
