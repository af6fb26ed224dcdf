package mvi.sample

import app.events.ModelStateFactory

/** The sample login's start: both fields empty, no error, not loading. */
object LoginDispatcherHolder {
    val INITIAL_STATE = ModelStateFactory { LoginViewState() }
}
