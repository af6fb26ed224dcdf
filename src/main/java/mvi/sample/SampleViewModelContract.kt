package mvi.sample

import app.events.ViewModel

/** The sample login as its host sees it (`SampleViewModel`): the login intents it takes. */
interface SampleViewModelContract : ViewModel<SampleArgs, LoginEvent, LoginUiState, LoginEffect> {
    fun sendIntent(intent: LoginEvent)
}
