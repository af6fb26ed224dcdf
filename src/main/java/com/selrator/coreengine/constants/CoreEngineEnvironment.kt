/*
 * The engine's two environments; CoreEngineManager.setCoreEngineEnvironment picks the current one.
 */
package com.selrator.coreengine.constants

enum class CoreEngineEnvironment { PROD, STAGING }
