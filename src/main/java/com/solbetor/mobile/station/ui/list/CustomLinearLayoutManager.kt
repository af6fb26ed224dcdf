/*
 * Lays out the station list as a vertical linear list, but catches an IndexOutOfBoundsException
 * thrown during layout and reports it instead of letting it crash, and turns predictive item
 * animations off.
 */
package com.solbetor.mobile.station.ui.list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.utils.ErrorReporter

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The caught exception is not rethrown: a new one carrying the recycler, the state and
            // the original message is reported, and this layout pass simply ends.
            ErrorReporter.report(
                IndexOutOfBoundsException(
                    "Station List RecyclerView Crashed. Recycler: $recycler, state: $state, exception details: ${e.localizedMessage}"
                )
            )
        }
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass used for predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
