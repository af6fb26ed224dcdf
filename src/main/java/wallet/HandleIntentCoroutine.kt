/*
 * Dispatches a reducer that removes the prompt string from the challenge error ids.
 */
package wallet

fun handleIntentCoroutine(viewModel: DefaultWalletViewModel, prompt: String) {
    viewModel.dispatchState(SetPendingPromptReducer(prompt))
}
