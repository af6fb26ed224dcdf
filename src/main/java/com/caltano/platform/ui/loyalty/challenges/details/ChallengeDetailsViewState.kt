/*
 * Describes one immutable, serializable snapshot of a challenge details screen. It has a required
 * top bar, optional sections for the card, description, terms, call-to-action button, dialog and
 * success alert, and Boolean visibility flags. Being a data class, a changed state is made with
 * copy rather than by mutating fields.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCoreViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

/**
 * Only topBarViewState lacks a default, so a minimal state needs just the top bar: sections start
 * null and flags false. kotlinx.serialization requires every property type here to be serializable
 * too. The type does not link flags to their view states, so showSuccessAlert can be true while
 * successAlertViewState is null.
 */
@Serializable
data class ChallengeDetailsViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val topBarViewState: SwiftlyTopBarViewState,
    val challengeCardCore: SwiftlyChallengeCoreViewState? = null,
    val descriptionHeadline: SwiftlyHeadlineViewState? = null,
    val description: String? = null,
    val termsAndConditionsHeadline: SwiftlyHeadlineViewState? = null,
    val ctaViewState: SwiftlyButtonViewState? = null,
    val termsAndConditions: String? = null,
    val dialogViewState: SwiftlyDialogViewState? = null,
    val showPhoneNumberDialog: Boolean = false,
    val showSuccessAlert: Boolean = false,
    val successAlertViewState: SwiftlyAlertViewState? = null,
    val showPhoneKeyTile: Boolean = false,
) : CommonViewStateHolder<ChallengeDetailsViewState>
