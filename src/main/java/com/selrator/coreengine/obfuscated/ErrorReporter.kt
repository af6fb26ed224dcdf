package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.driving.CoreEngineManager

/** Reports the engine's errors (a failed web service, a shutdown by the remote configuration) to the app. */
class ErrorReporter private constructor() {
    fun report(error: CoreEngineError) = CoreEngineManager.getInstance().reportError(error)

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
