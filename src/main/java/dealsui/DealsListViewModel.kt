/*
 * Extends the generic view model contract for the deals list with two separate ways to push input
 * into it.
 */
package dealsui

import app.events.ViewModel
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListAction
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListArguments
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListExternalEvent
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListViewState

/** The deals list's contract (all, a store's or nearby deals as cards). */
interface DealsListViewModel : ViewModel<DealsListArguments, DealsListAction, DealsListViewState, DealsListExternalEvent> {
    /**
     * This takes the list's own DealsListAction type.
     */
    fun sendIntent(intent: DealsListAction)
    /**
     * This takes the app-wide ViewIntent type instead of the list's own action type.
     */
    fun sendViewIntent(intent: app.events.ViewIntent)
}
