/*
 * Returns a state copy with the prompt string removed from the challenge error ids; an absent
 * value leaves them unchanged.
 */
package wallet

class SetPendingPromptReducer(private val prompt: String) : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState {
        val updated = state.challengesErrorIds - prompt
        return state.copy(challengesErrorIds = updated)
    }
}
