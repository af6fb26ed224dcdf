package com.caltano.platform.ui.loyalty.challenges.details

import analytics.events.FeatureFlags
import app.challenges.viewstate.ChallengeDetailsCompositeContract
import app.challenges.viewstate.ChallengeDetailsCompositeModelState
import app.challenges.viewstate.ChallengeDetailsCompositeViewEvent
import app.challenges.viewstate.ChallengeDetailsCompositeViewStateMapper
import app.challenges.viewstate.ChallengeDetailsViewModel
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.nearbystores.NearbyStoresIntent
import app.nearbystores.NearbyStoresViewModel
import app.phonekey.PhoneKeyTileViewModel
import app.bralevo.BraleVoViewModel
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileContext
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import com.caltano.platform.ui.loyalty.bralevo.BraleVoArguments
import com.caltano.platform.ui.loyalty.bralevo.BraleVoExternalEvent
import composite.CompositeViewModel
import kotlinx.coroutines.CoroutineDispatcher

@Suppress("LongParameterList")
internal class ChallengeDetailsCompositeViewModel(
    override val challengeDetailsViewModel: ChallengeDetailsViewModel,
    override val nearbyStoresViewModel: NearbyStoresViewModel<NearbyStoresArguments>,
    override val phoneKeyTileViewModel: PhoneKeyTileViewModel,
    override val braleVoViewModel: BraleVoViewModel,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : CompositeViewModel<
    ChallengeDetailsCompositeModelState,
    ChallengeDetailsCompositeArguments,
    ChallengeDetailsCompositeViewEvent,
    ChallengeDetailsCompositeViewState,
    ChallengeDetailsCompositeExternalEvent
    >(
    listOf(
        challengeDetailsViewModel,
        nearbyStoresViewModel,
        phoneKeyTileViewModel,
        braleVoViewModel,
    ),
    singleThreadDispatcher,
    viewModelDependencies,
    ChallengeDetailsCompositeViewStateMapper(),
),
    ChallengeDetailsCompositeContract {

    override fun onChildEvent(externalEvent: ExternalEvent) {
        // There is no else branch, so any child event not listed here is dropped without effect.
        when (externalEvent) {
            is NearbyStoresIntent.DidPressNearbyStore -> {
                processExternalEvent(ChallengeDetailsCompositeExternalEvent.DidSelectNearbyStore(externalEvent.storeId))
            }
            is ChallengeDetailsExternalEvent.DidActivateChallengeFailed -> {
                // This failure and the receipt-scan authorization failure map to the same event,
                // so the parent cannot tell which child asked.
                processExternalEvent(ChallengeDetailsCompositeExternalEvent.DetailsAuthorizationRequired)
            }
            is BraleVoExternalEvent.DidPressScanReceipt -> {
                // This is set before forwarding, so anything tracked once the parent reacts is
                // already tagged with the receipt-scan feature.
                viewModelDependencies.analyticsTracker.setActiveFeature(FeatureFlags.BraleVo)
                processExternalEvent(ChallengeDetailsCompositeExternalEvent.DidPressScanReceipt)
            }
            is BraleVoExternalEvent.AuthorizationRequired -> {
                processExternalEvent(ChallengeDetailsCompositeExternalEvent.DetailsAuthorizationRequired)
            }
        }
    }

    override fun createChildArgs(
        child: ViewModel<Arguments2, out Any?, out Any?, out Any?>,
        args: ChallengeDetailsCompositeArguments,
    ): Arguments2 {
        // Children are matched against the constructor instances. A child added to the list
        // without a branch here throws at argument creation.
        return when (child) {
            challengeDetailsViewModel -> {
                ChallengeDetailsArguments(challengeId = args.challengeId)
            }
            nearbyStoresViewModel -> {
                // Passed through as given, so the caller fully controls the nearby-stores setup.
                args.nearbyStoresArguments
            }
            phoneKeyTileViewModel -> {
                PhoneKeyTileArguments(context = PhoneKeyTileContext.Challenge)
            }
            braleVoViewModel -> {
                BraleVoArguments()
            }
            else -> throw IllegalArgumentException("Unknown child $child")
        }
    }

    // Composite-level view events are ignored; nothing here reacts to them.
    override suspend fun handleViewEvent(
        currentState: ChallengeDetailsCompositeModelState,
        event: ChallengeDetailsCompositeViewEvent,
    ) {
    }

    override fun mapViewState(currentState: ChallengeDetailsCompositeModelState): ChallengeDetailsCompositeViewState {
        return ChallengeDetailsCompositeViewState(
            commonState = currentState.commonState,
            braleVoFlowVariant = viewModelDependencies.appConfigurationProvider.appConfiguration.loyalty.braleVoFlowVariant,
        )
    }
}
