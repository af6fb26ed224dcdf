package com.caltano.platform.ui.loyalty.rebates

import kotlinx.coroutines.delay

// Clears the saved flag again after a short pause
internal suspend fun phoneNumberUpdateDelay(viewModel: DefaultRebatesListViewModel) {
    // Waits 3000 ms, which is three seconds, before clearing the flag.
    delay(3000)

    viewModel.sendEvent(ClearPhoneSavedFlag)
}
