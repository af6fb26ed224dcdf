/*
 * Shared stateless zero-argument function whose invocation does nothing and returns Unit.
 */
package com.solbetor.mobile.authentication

import kotlin.jvm.functions.Function0

internal object NoOpFunction : Function0<Unit> {
    override fun invoke() = Unit
}
