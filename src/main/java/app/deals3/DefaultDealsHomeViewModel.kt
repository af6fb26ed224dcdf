/*
 * Runs the deals home as a composite of four children: three ad view models that differ only by
 * placement, and the current-store view model. Child events become DealsAction external events.
 * The children's common view state is stored in the model state through publishCommonViewState.
 * User actions pass from handleIntent to handleAction, where a challenges tile press either sends
 * the challenges event or raises the sign-in overlay. Once attached, each auth state emission
 * rewrites the cashout flag, and createViewState turns the model state into the view state.
 */
package app.deals3

import ads3.AdsViewModel
import app.ads.events.AdEvent
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.verification.VerifiedResult
import auth.AuthStateMachine
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.presentation.ads.AdsArguments
import composite.CompositeViewModel
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import kotlinx.coroutines.CoroutineDispatcher

/** The age verification result the store detail step keeps (the deals screens' verified result). */
private typealias AgeVerificationResult = VerifiedResult

/**
 * The deals home: the header banner, the main deals page banner, the ad slot and the shopper's current-store row, with
 * the key tiles and the sign-in overlay. Challenges open for a signed-in shopper only (`LoadDataResultHandler`).
 */
internal class DefaultDealsHomeViewModel(
	dispatcher: CoroutineDispatcher,
	viewModelDependencies: ViewModelDependencies,
	override val headerBannerViewModel: AdsViewModel,
	override val mainDealsPageBannerViewModel: AdsViewModel,
	override val adsViewModel: AdsViewModel,
	override val usersCurrentStoreViewModel: UsersCurrentStoreViewModel,
	private val authStateMachine: AuthStateMachine<*, *, *>,
) : CompositeViewModel<DealsHomeModelState, DealsHomeArguments, DealsHomeUserAction, DealsHomeViewState, DealsAction>(
	listOf(headerBannerViewModel, mainDealsPageBannerViewModel, adsViewModel, usersCurrentStoreViewModel),
	dispatcher, viewModelDependencies, { DealsHomeModelState() }
), DealsHomeViewModel {

	override fun onAttached(args: DealsHomeArguments) {
		super.onAttached(args)
		// On each emission, isAuthenticated() is read again at that moment and its result sets the
		// cashout flag. The same update clears any age verification result.
		launch { authStateMachine.getStateFlow().collect { LoadSignInStateStep(authStateMachine.isAuthenticated()).invoke(it) } }
	}

	// Children are matched with ==. All three ad requests use the DealsHome screen name with
	// HeroTop, HeroBottom or ListPrefix, and any other child throws IllegalArgumentException.
	override fun createChildArgs(child: ViewModel<Arguments2, *, *, *>, args: DealsHomeArguments): Arguments2 = when {
		child == headerBannerViewModel -> AdsArguments.Request(adScreenName = ScreenName.DealsHome, adPlacementId = AdPlacement.HeroTop)
		child == mainDealsPageBannerViewModel -> AdsArguments.Request(adScreenName = ScreenName.DealsHome, adPlacementId = AdPlacement.HeroBottom)
		child == adsViewModel -> AdsArguments.Request(adScreenName = ScreenName.DealsHome, adPlacementId = AdPlacement.ListPrefix)
		child == usersCurrentStoreViewModel -> UsersCurrentStoreArguments(storeLocatorEnabled = true)
		else -> throw IllegalArgumentException("Unknown child $child")
	}

	// Ad selections keep their action name, target and type. Child events matching neither branch
	// are ignored, because this statement-form when has no else.
	override fun onChildEvent(event: ExternalEvent) {
		when (event) {
			is AdEvent.DidSelectAd -> sendExternalEvent(DealsAction.DidSelectAd(event.adActionName, event.adActionTarget, event.adActionType))
			is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> sendExternalEvent(DealsAction.DidPressGotoStoreLocator)
		}
	}

	// The passed state is not read, and the value handleAction returns is discarded, so only its
	// side effects count.
	override suspend fun handleIntent(state: DealsHomeModelState, intent: DealsHomeUserAction) {
		handleAction(intent)
	}

	// The return type is Any so that an event send, a handler call and a state update can share
	// one when expression. Because that when has no else, it must cover every DealsHomeUserAction.
	private fun handleAction(action: DealsHomeUserAction): Any = when (action) {
		DealsHomeUserAction.DidSelectChallenges -> sendExternalEvent(DealsAction.DidSelectChallenges)
		// When signed in, this calls handleAction again with DidSelectChallenges, so a tile press
		// and a direct selection send the same event.
		DealsHomeUserAction.DidPressChallengesKeyTile -> LoadDataResultHandler().invoke(authStateMachine.isAuthenticated())
		DealsHomeUserAction.DidDismissSignInOverlay -> updateState { it.copy(showSignInRequiredOverlay = false) }
	}

	// Only the children's common state, the cashout flag and the overlay flag come from the model.
	// The key tile flags and commonScreenViewState keep their defaults, so all three tiles stay
	// shown.
	override fun createViewState(currentState: DealsHomeModelState): DealsHomeViewState = DealsHomeViewState(
		commonViewState = currentState.childrenViewState,
		shouldShowCashoutButton = currentState.shouldShowCashoutButton,
		showSignInSignUpOverlay = currentState.showSignInRequiredOverlay,
	)

	override fun publishCommonViewState(commonViewState: CommonViewState) {
		updateState(SetCommonViewState(commonViewState))
	}

	// Selects challenges when signed in, otherwise shows the sign-in overlay.
	private inner class LoadDataResultHandler : Function1<Boolean, Any> {
		/**
		 * Example: false sets showSignInRequiredOverlay to true, which createViewState exposes as
		 * showSignInSignUpOverlay = true. Unit gives this branch a value of type Any.
		 */
		override fun invoke(isSignedIn: Boolean): Any {
			return if (isSignedIn) {
				handleAction(DealsHomeUserAction.DidSelectChallenges)
			} else {
				updateState(ShowSignInOverlayReducer)
				Unit
			}
		}
	}

	// Has no fields, so one shared object serves every call; only the overlay flag changes.
	private object ShowSignInOverlayReducer : Function1<DealsHomeModelState, DealsHomeModelState> {
		override fun invoke(state: DealsHomeModelState): DealsHomeModelState {
			return state.copy(showSignInRequiredOverlay = true)
		}
	}
	// Replaces childrenViewState only and leaves the overlay and cashout flags as they were.
	private class SetCommonViewState(
		private val commonViewState: CommonViewState,
	) : Function1<DealsHomeModelState, DealsHomeModelState> {
		override fun invoke(state: DealsHomeModelState): DealsHomeModelState {
			return state.copy(childrenViewState = commonViewState)
		}
	}
	// isSignedIn is fixed at construction, and the emitted value passed as user is not read.
	private inner class LoadSignInStateStep(
		private val isSignedIn: Boolean,
	): suspend (Any?) -> Unit {
		override suspend fun invoke(user: Any?) {
			updateState(SetSignInOverlayReducer(isSignedIn = isSignedIn))
		}
	}

	private class SetSignInOverlayReducer(
		private val isSignedIn: Boolean,
	) : Function1<DealsHomeModelState, DealsHomeModelState> {
		override fun invoke(state: DealsHomeModelState): DealsHomeModelState {
			// Drops any earlier age verification result; cashout is shown only when isSignedIn is
			// true.
			return state.copy(ageVerificationResult = null,
							  shouldShowCashoutButton = isSignedIn)
		}
	}
	// Writes a new age verification result together with the sign-in flag in a single state
	// update.
	private inner class LoadStoreDetailStep(
		private val isSignedIn: Boolean,
	) : suspend (AgeVerificationResult) -> Unit {
		override suspend fun invoke(ageVerificationResult: AgeVerificationResult) {
			updateState(StoreDetailUpdate(ageVerificationResult, isSignedIn))
		}
	}

	// Stores the given age verification result, where SetSignInOverlayReducer clears it. Both set
	// shouldShowCashoutButton from isSignedIn.
	private class StoreDetailUpdate(
		private val ageVerificationResult: AgeVerificationResult,
		private val isSignedIn: Boolean,
	) : Function1<DealsHomeModelState, DealsHomeModelState> {
		override fun invoke(state: DealsHomeModelState): DealsHomeModelState {
			return state.copy(ageVerificationResult = ageVerificationResult,
							  shouldShowCashoutButton = isSignedIn)
		}
	}
}
