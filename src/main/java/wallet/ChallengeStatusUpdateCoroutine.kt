package wallet

import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus

/**
 * Updates the ViewModel's [ViewModelState] with retrieved challenge info.
 */
internal suspend fun ChallengeStatusUpdateCoroutine(viewModel: DefaultWalletViewModel, it: Map<String, ChallengeStatus>) {
    // Replaces the whole map, so challenges missing from it leave state.
    viewModel.dispatchState {
        copy(
            challengesStateById = it,
        )
    }
}
