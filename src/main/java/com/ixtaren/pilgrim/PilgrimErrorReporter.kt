package com.ixtaren.pilgrim

/**
 * Reports the SDK's own failures.
 */
interface PilgrimErrorReporter {
    fun reportException(ex: Exception)
}
