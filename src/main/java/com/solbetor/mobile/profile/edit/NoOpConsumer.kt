package com.solbetor.mobile.profile.edit

import unnamed.ActionConsumer

/**
 * Accepts and discards every value; stateless, so one instance suffices.
 */
internal object NoOpConsumer : ActionConsumer<Unit> {
    override fun accept(value: Unit) {
    }
}
