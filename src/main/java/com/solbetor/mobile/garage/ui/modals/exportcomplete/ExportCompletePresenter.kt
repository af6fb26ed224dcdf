/*
 * Registers itself on the given lifecycle when it is constructed, then tells the view to show the
 * sent years once onCreate fires. Adding an observer to an owner that is already created replays
 * onCreate at once. close finishes the view.
 */
package com.solbetor.mobile.garage.ui.modals.exportcomplete

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ExportCompletePresenter constructor(
        private val delegate: ExportCompleteView,
        private val years: List<Int>,
        lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        delegate.showEmailSentYears(years)
    }

    fun close() {
        delegate.finish()
    }
}
