/*
 * Combines four child view models for the challenge details screen into one composite, handing
 * them to the CompositeViewModel base together with a single-thread dispatcher, the shared
 * dependencies and a view-state mapper. createChildArgs builds each child's arguments from the
 * composite arguments. onChildEvent translates selected child external events into composite
 * external events for the parent. createViewState builds the screen state from the model state
 * plus a configuration flag.
 */
package com.caltano.platform.ui.loyalty.challenges.details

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
import app.nearbystores.NearbyStoresViewModelBase
import app.phonekey.PhoneKeyTileViewModel
import loyalty.AnalyticsTracker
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
    override val nearbyStoresViewModel: NearbyStoresViewModelBase<NearbyStoresArguments.SpecificLocation>,
    override val phoneKeyTileViewModel: PhoneKeyTileViewModel,
    override val braleVoViewModel: AnalyticsTracker,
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

    // Four child event types are translated into composite events. Both a failed challenge
    // activation and a BraleVo authorization request become DetailsAuthorizationRequired, so the
    // parent gets a single sign-in signal. Any other event matches no branch and is dropped,
    // because this when is used as a statement and needs no else.
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is NearbyStoresIntent.DidPressNearbyStore -> {
                // Only the store id is carried over from the nearby-stores intent.
                sendExternalEvent(ChallengeDetailsCompositeExternalEvent.DidSelectNearbyStore(externalEvent.storeId))
            }
            is ChallengeDetailsExternalEvent.DidActivateChallengeFailed -> {
                sendExternalEvent(ChallengeDetailsCompositeExternalEvent.DetailsAuthorizationRequired)
            }
            is BraleVoExternalEvent.DidPressScanReceipt -> {
                sendExternalEvent(ChallengeDetailsCompositeExternalEvent.DidPressScanReceipt)
            }
            is BraleVoExternalEvent.AuthorizationRequired -> {
                sendExternalEvent(ChallengeDetailsCompositeExternalEvent.DetailsAuthorizationRequired)
            }
        }
    }

    // Each child is matched by equality against the instances held in the constructor properties,
    // so the child passed in must be one of those four objects. Any other child throws
    // IllegalArgumentException.
    override fun createChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        args: ChallengeDetailsCompositeArguments,
    ): Arguments2 {
        return when (child) {
            challengeDetailsViewModel -> {
                ChallengeDetailsArguments(challengeId = args.challengeId)
            }
            nearbyStoresViewModel -> {
                // Nearby stores reuse the arguments given to the composite unchanged, while each
                // other child gets arguments built here.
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

    // Composite view events are not handled here; the body is empty, so the method returns without
    // touching state.
    override suspend fun handleIntent(
        state: ChallengeDetailsCompositeModelState,
        intent: ChallengeDetailsCompositeViewEvent,
    ) {
    }

    override fun createViewState(currentState: ChallengeDetailsCompositeModelState): ChallengeDetailsCompositeViewState {
        // showBraleVo is not taken from the model state but is read from the loyalty rebates
        // configuration each time a view state is built.
        return ChallengeDetailsCompositeViewState(
            commonViewState = currentState.commonViewState,
            showBraleVo = viewModelDependencies.appConfigurationProvider.loyaltyConfig.rebatesConfiguration.showBraleVo,
        )
    }
}
