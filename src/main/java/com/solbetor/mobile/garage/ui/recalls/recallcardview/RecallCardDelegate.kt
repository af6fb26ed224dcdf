package com.solbetor.mobile.garage.ui.recalls.recallcardview

import com.solbetor.mobile.common.entities.garage.Recall

/** The garage home's recall card, as its [RecallCardPresenter] drives it. */
interface RecallCardDelegate {
    fun show()
    fun hide()
    fun initializeClickListeners()

    /** One row for each recall, in the order given, replacing the rows shown. */
    fun createRecallListItems(list: List<Recall>)
    fun showNoRecallsView()
    fun showRecallsView()
}
