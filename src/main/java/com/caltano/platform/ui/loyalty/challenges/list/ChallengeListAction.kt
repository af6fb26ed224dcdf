/*
 * Defines the closed set of user actions that the challenge list screen emits as external events,
 * so handlers can match every case exhaustively.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType

public sealed class ChallengeListAction : ExternalEvent {
    public data class DidSelectChallenge(
        val challengeId: String,
    ) : ChallengeListAction()

    public data class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType,
    ) : ChallengeListAction()
    /**
     * Carries no payload, so one shared instance stands for every store selector press.
     */
    public data object DidPressStoreSelector: ChallengeListAction()
}
