package com.ixtaren.internal.pilgrim

import com.ixtaren.pilgrim.PilgrimErrorReporter

/**
 * What the engine's features share.
 */
internal interface PilgrimComponents {
    fun errorReporter(): PilgrimErrorReporter
}
