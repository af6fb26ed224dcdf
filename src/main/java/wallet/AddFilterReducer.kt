/*
 * Returns a state copy that moves the given challenge id out of the activating ids and into the
 * error ids.
 */
package wallet

class AddFilterReducer(private val challengeId: String) : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState {
        // Removing an id that is not present leaves the activating ids as they were.
        val activating = state.challengesActivatingIds - challengeId
        val errors = state.challengesErrorIds + challengeId
        return state.copy(
            challengesActivatingIds = activating,
            challengesErrorIds = errors
        )
    }
}
