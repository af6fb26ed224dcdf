/*
 * Declares the challenge details child as the composite holds it: the shared view-model contract
 * over its own arguments, events and states, plus sendIntent, which the composite's host uses to
 * forward events.
 */
package app.challenges.viewstate

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsArguments
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsExternalEvent
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsViewEvent
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsViewState

/** The challenge details screen's view model, as its composite parent holds it. */
internal interface ChallengeDetailsViewModel :
    ViewModel<ChallengeDetailsArguments, ChallengeDetailsViewEvent, ChallengeDetailsViewState, ChallengeDetailsExternalEvent> {
    fun sendIntent(intent: ChallengeDetailsViewEvent)
}
