package com.caltano.platform.presentation.ads

import ads3.AdsModelState
import app.events.ModelStateFactory

/** An ad slot starts empty, with no arguments yet. */
internal object AdsInitialModelState : ModelStateFactory<AdsModelState> {
    override fun create() = AdsModelState()
}
