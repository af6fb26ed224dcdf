/*
 * Pairs each backend base URL with a debug flag; only STAGING sets it.
 */
package com.selrator.appex.core.api.registration

enum class RuntimeEnvironment(val baseUrl: String, val isDebug: Boolean = false) {
    STAGING("https://api-staging.service.example", true),
    PRODUCTION("https://api.service.example")
}
