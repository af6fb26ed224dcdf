/*
 * Enumerates six carousel pages whose declaration order fixes their ordinals, Deals at 0 through
 * ChallengesExplanation at 5.
 */
package com.caltano.platform.feature.presentation.age_verification.help_carousel

enum class AgeVerificationCarouselScreen {
    Deals, Shop, Track, Rewards, RewardsExplanation, ChallengesExplanation;

    companion object {
    }
}
