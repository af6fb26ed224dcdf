package app.deals3

import com.caltano.platform.framework.mvi.CommonViewState
import transport.TransportUtils

internal class DefaultDealsHomeViewModel {
	// Selects challenges when signed in, otherwise shows the sign-in overlay.
	private inner class LoadDataResultHandler : Function1<Boolean, Any> {
		/**
		 * The signed-in branch returns whatever handleAction yields; the signed-out branch sets
		 * the overlay flag and returns Unit, hence the Any return type.
		 */
		override fun invoke(isSignedIn: Boolean): Any {
			return if (isSignedIn) {
				handleAction(DealsHomeUserAction.DidSelectChallenges)
			} else {
				updateState(reduce = ShowSignInOverlayReducer)
				Unit
			}
		}
	}

	private object ShowSignInOverlayReducer : Function1<DealsHomeModelState, DealsHomeModelState> {
		override fun invoke(state: DealsHomeModelState): DealsHomeModelState {
			return state.copy(showSignInRequiredOverlay = true)
		}
	}
	private class SetCommonViewState(
		private val commonViewState: CommonViewState,
	) : Function1<DealsHomeModelState, DealsHomeModelState> {
		override fun invoke(state: DealsHomeModelState): DealsHomeModelState {
			// Replaces childrenViewState wholesale; other fields are kept.
			return state.copy(childrenViewState = commonViewState)
		}
	}
	private inner class LoadSignInStateStep(
		private val isSignedIn: Boolean,
	): suspend (TransportUtils) -> Unit {
		override suspend fun invoke(user: TransportUtils) {
			updateState(reduce = SetSignInOverlayReducer(isSignedIn = isSignedIn))
		}
	}

	private class SetSignInOverlayReducer(
		private val isSignedIn: Boolean,
	) : Function1<DealsHomeModelState, DealsHomeModelState> {
		override fun invoke(state: DealsHomeModelState): DealsHomeModelState {
			// Drops any earlier age verification result; cashout is shown only when isSignedIn is
			// false.
			return state.copy(ageVerificationResult = null,
							  shouldShowCashoutButton = !isSignedIn)
		}
	}
	private inner class LoadStoreDetailStep(
		private val isSignedIn: Boolean,
	) : suspend (AgeVerificationResult) -> Unit {
		override suspend fun invoke(ageVerificationResult: AgeVerificationResult) {
			updateState(StoreDetailUpdate(ageVerificationResult, isSignedIn))
		}
	}

	private class StoreDetailUpdate(
		private val ageVerificationResult: AgeVerificationResult,
		private val isSignedIn: Boolean,
	) : Function1<DealsHomeModelState, DealsHomeModelState> {
		/**
		 * Same cashout rule as SetSignInOverlayReducer, but stores the given age verification
		 * result instead of clearing it.
		 */
		override fun invoke(state: DealsHomeModelState): DealsHomeModelState {
			return state.copy(ageVerificationResult = ageVerificationResult,
							  shouldShowCashoutButton = !isSignedIn)
		}
	}
}
