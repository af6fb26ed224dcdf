/*
 * Returns a state copy that moves the given challenge id into the activating ids and out of the
 * error ids.
 */
package wallet

class RemoveFilterReducer(private val challengeId: String) : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState {
        val activating = state.challengesActivatingIds + challengeId
        // Removing an id that is not in the error ids leaves them unchanged.
        val errors = state.challengesErrorIds - challengeId
        return state.copy(
            challengesActivatingIds = activating,
            challengesErrorIds = errors
        )
    }
}
