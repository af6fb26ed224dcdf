/*
 * Builds the challenge list screen from four child view models: the challenge list, a top ad slot,
 * a bottom ad slot and the current-store view model. The base class is given the children and
 * calls createChildArgs to get each child's arguments. Events from the children come back through
 * onChildEvent. A store change is passed on to the list child as an intent, and taps and
 * selections leave as ChallengeListAction values. The view state carries only commonViewState from
 * the model state.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import ads3.AdsViewModel
import app.ads.events.AdEvent
import app.challenges.ui.ChallengeListCompositeArguments
import app.challenges.ui.ChallengeListCompositeComponent
import app.challenges.ui.ChallengeListCompositeEvent
import app.challenges.ui.ChallengeListCompositeModelState
import app.challenges.ui.ChallengeListCompositeStateFactory
import app.challenges.ui.ChallengeListCompositeViewState
import app.challenges.ui.ChallengeListViewModel
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.presentation.ads.AdsArguments
import composite.CompositeViewModel
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The two ad children have the same type but come in as separate parameters. Every entry in
 * childViewModels needs a matching branch in createChildArgs, or that call throws.
 */
public class ChallengeListComponent(
    val challengeListViewModel: ChallengeListViewModel,
    val usersCurrentStoreViewModel: UsersCurrentStoreViewModel,
    val topAdsViewModel: AdsViewModel,
    val bottomAdsViewModel: AdsViewModel,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : CompositeViewModel<
        ChallengeListCompositeModelState,
        ChallengeListCompositeArguments,
        ChallengeListCompositeEvent,
        ChallengeListCompositeViewState,
        ChallengeListAction,
        >(
    childViewModels = listOf(
        challengeListViewModel,
        topAdsViewModel,
        bottomAdsViewModel,
        usersCurrentStoreViewModel,
    ),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = ChallengeListCompositeStateFactory(),
),
    ChallengeListCompositeComponent {
    /**
     * Each branch compares the child by equality with the four properties, from top to bottom, and
     * any other child throws IllegalArgumentException. If one AdsViewModel instance were passed as
     * both top and bottom, the top branch would match first both times, so both children would get
     * HeroTop.
     */
    override fun createChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        args: ChallengeListCompositeArguments,
    ): Arguments2 {
        return when (child) {
            // Requests the All variant with maxToShow set to Int.MAX_VALUE, the largest value an
            // Int can hold.
            challengeListViewModel -> ChallengeListArguments.All(
                maxToShow = Int.MAX_VALUE,
            )
            // Both ad requests use the ChallengeList screen name and differ only in placement:
            // HeroTop here and HeroBottom below.
            topAdsViewModel -> AdsArguments.Request(
                adScreenName = ScreenName.ChallengeList,
                adPlacementId = AdPlacement.HeroTop
            )

            bottomAdsViewModel -> AdsArguments.Request(
                adScreenName = ScreenName.ChallengeList,
                adPlacementId = AdPlacement.HeroBottom
            )

            usersCurrentStoreViewModel -> UsersCurrentStoreArguments()
            else -> throw IllegalArgumentException("Unknown child $child")
        }
    }

    override suspend fun handleIntent(
        currentState: ChallengeListCompositeModelState,
        event: ChallengeListCompositeEvent,
    ) {
    }

    /**
     * Only commonViewState is copied across, so no other model-state field reaches this view
     * state.
     */
    override fun createViewState(currentState: ChallengeListCompositeModelState): ChallengeListCompositeViewState {
        return ChallengeListCompositeViewState(
            commonViewState = currentState.commonViewState,
        )
    }

    /**
     * This when is a statement with no else branch, so an event of any type not listed here is
     * dropped with no effect.
     */
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> {
                // A tap on the store locator is not handled inside the component; it leaves as a
                // DidPressStoreSelector action.
                sendExternalEvent(ChallengeListAction.DidPressStoreSelector)
            }
            is UsersCurrentStoreEvent.DidChangeStore -> {
                // A store change goes to the list child as an OnStoreIdChanged intent carrying
                // newStoreId, instead of being sent outward.
                challengeListViewModel.sendIntent(
                    ChallengeListEvent.OnStoreIdChanged(externalEvent.newStoreId)
                )
            }
            is AdEvent.DidSelectAd -> {
                // Copies the name, target and type of the ad action one-to-one into the outgoing
                // action.
                sendExternalEvent(
                    ChallengeListAction.DidSelectAd(
                        adActionName = externalEvent.adActionName,
                        adActionTarget = externalEvent.adActionTarget,
                        adActionType = externalEvent.adActionType,
                    )
                )
            }
            is ChallengeListExternalEvent.DidSelectChallenge -> {
                sendExternalEvent(
                    ChallengeListAction.DidSelectChallenge(
                        challengeId = externalEvent.challengeId,
                    )
                )
            }
        }
    }
}
