package com.solbetor.mobile.authentication

import io.reactivex.rxjava3.functions.Action

/**
 * Stateless shared Action for callers that need one but have no work to do.
 */
internal object NoOpRunnable : Action {
    override fun run() = Unit
}
