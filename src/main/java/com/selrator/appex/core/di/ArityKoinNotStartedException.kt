/*
 * Signals access to Arity's Koin instance before it has started; a null message falls back to
 * default text.
 */
package com.selrator.appex.core.di

import com.selrator.appex.core.api.exception.ArityException

class ArityKoinNotStartedException(message: String? = null, cause: Throwable = Throwable()) :
    ArityException(message ?: "Can't access Arity's Koin instance because it hasn't been started yet", cause)
