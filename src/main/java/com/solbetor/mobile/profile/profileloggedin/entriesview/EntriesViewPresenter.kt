/*
 * Turns contest updates from EntriesViewModel into view calls and forwards button taps to the
 * listener. It registers with the lifecycle at construction. The contest observer is attached in
 * onCreate, which runs at once if the owner is already created, or later when it reaches that
 * state.
 */
package com.solbetor.mobile.profile.profileloggedin.entriesview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.responses.Contests
import com.solbetor.mobile.common.utils.NetworkUtils

class EntriesViewPresenter(private val entriesViewDelegate: EntriesViewDelegate,
                           private val viewModel: EntriesViewModel,
                           private val lifecycleOwner: LifecycleOwner,
                           private val networkUtilsDelegate: NetworkUtils,
                           private val listener: EntriesView.EntriesViewListener?) : DefaultLifecycleObserver {
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Null contests hide the row. Non-null contests show the ticket count only while online;
        // when offline the row is left as it was.
        viewModel.contests.observe(lifecycleOwner, Observer<Contests?> { contests ->
            if (contests == null) {
                entriesViewDelegate.hide()
            } else if (!networkUtilsDelegate.isOffline()) {
                entriesViewDelegate.showTicketCount(contests.ticketsAvailable)
            }
        })
    }

    fun onEntriesButtonClicked() {
        // The tap is tracked first, tagged with source "Button", and only then reported as an
        // entries click.
        listener?.onTrackClick("Button")
        listener?.onEntriesClicked()
    }
}
