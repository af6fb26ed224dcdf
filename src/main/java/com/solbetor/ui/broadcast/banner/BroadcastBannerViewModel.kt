package com.solbetor.ui.broadcast.banner

import androidx.lifecycle.ViewModel

/** Whether the broadcast's modal opened on this screen already (kept across recreation). */
class BroadcastBannerViewModel : ViewModel() {
    private var modalShown = false

    fun isModalShown() = modalShown

    fun setModalShown(shown: Boolean) {
        modalShown = shown
    }
}
