package app.challenges.ui

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListArguments
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListEvent
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListExternalEvent
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListViewState

/** The challenge list, as its composite screen holds it: it takes the list's events (e.g. a changed store). */
interface ChallengeListViewModel :
    ViewModel<ChallengeListArguments, ChallengeListEvent, ChallengeListViewState, ChallengeListExternalEvent> {
    fun sendIntent(intent: ChallengeListEvent)
}
