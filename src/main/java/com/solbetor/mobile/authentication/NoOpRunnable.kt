package com.solbetor.mobile.authentication

import io.reactivex.rxjava3.functions.Action as Action2

/**
 * Stateless shared Action2 for callers that need one but have no work to do.
 */
internal object NoOpRunnable : Action2 {
    override fun run() = Unit
}
