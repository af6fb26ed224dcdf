package com.solbetor.mobile.station.ui.details.station.getupside.fineprint

import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** The fine print's two forms (FinePrintView). */
internal interface FinePrintVisualInterface {
    fun showContractedText(contractedText: String)
    fun showExpandedText(expandedText: String)
}

/** The offer's terms ("Use"): the first one while contracted, all of them once opened; a tap toggles. */
internal class FinePrintPresenter(private val view: FinePrintVisualInterface) {
    private var terms: List<String> = emptyList()
    private var expanded = false

    fun updateStation(station: WsStation?) {
        terms = station?.offerList?.firstOrNull()?.use.orEmpty()
        expanded = false
        show()
    }

    fun onDetailsClicked() {
        expanded = !expanded
        show()
    }

    private fun show() = if (expanded) view.showExpandedText(terms.joinToString("\n")) else view.showContractedText(terms.firstOrNull().orEmpty())
}
