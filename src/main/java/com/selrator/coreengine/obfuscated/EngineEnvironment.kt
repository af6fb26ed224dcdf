/*
 * Process-wide engine switches: the selected backend environment, which defaults to PROD, with
 * production and staging checks derived from it, plus the battery-saver logging flag. @JvmStatic
 * exposes them as static members to Java callers.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.constants.CoreEngineEnvironment

class EngineEnvironment {
    companion object {
        @JvmStatic
        var currentEnvironment: CoreEngineEnvironment =
            CoreEngineEnvironment.PROD
        @JvmStatic
        val isNotProduction: Boolean
            get() {
                return CoreEngineEnvironment.PROD != currentEnvironment
            }

        /** Whether the power-save checks (BatteryStatus) read the device and log what they find. */
        @JvmStatic
        var isBatterySaverLoggingEnabled: Boolean = true

        @JvmStatic
        fun isStagingEnvironment(): Boolean = CoreEngineEnvironment.STAGING == currentEnvironment
    }
}
