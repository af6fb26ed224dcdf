/*
 * Models a challenge card as a Loading placeholder or a Default card with image, texts, expiry and
 * an optional reward badge.
 */
package com.caltano.platform.ui.componentCore

sealed class ChallengeCardState : Identifiable {

    data object Loading: ChallengeCardState(){
        /**
         * Loading is a single object, so this id is one fixed value.
         */
        override val id: String = ""
    }

    data class Default(
        override val id: String,
        val imageViewState: SwiftlyImageViewState,
        val titleText: String,
        val descriptionText: String,
        val expired: Boolean,
        val expirationText: String?,
        val challengeRewardBadge: SwiftlyChallengeRewardBadgeViewState?
    ): ChallengeCardState()
}
