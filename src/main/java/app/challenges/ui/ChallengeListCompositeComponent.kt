package app.challenges.ui

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListAction

/** The challenge list screen (the list, the current store and two ad slots), as its host holds it. */
interface ChallengeListCompositeComponent :
    ViewModel<ChallengeListCompositeArguments, ChallengeListCompositeEvent, ChallengeListCompositeViewState, ChallengeListAction>
