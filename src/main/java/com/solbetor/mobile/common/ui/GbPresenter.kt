package com.solbetor.mobile.common.ui

/** A presenter told when its view attaches: the first time, and again each later time. */
abstract class GbPresenter {
    private var attached = false

    fun attach() {
        if (attached) onReattach() else {
            attached = true
            onInitialAttach()
        }
    }

    abstract fun onInitialAttach()

    abstract fun onReattach()
}
