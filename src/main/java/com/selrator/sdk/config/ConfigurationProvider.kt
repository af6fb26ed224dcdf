/*
 * Typed configuration source: setup signals readiness through onComplete, and fetch reads one key.
 */
package com.selrator.sdk.config

import com.selrator.sdk.config.ld.ConfigurationKey

interface ConfigurationProvider {

    fun setup(onComplete: (ConfigurationProvider) -> Unit = {})

    fun shutdown()

    fun <T> fetch(key: ConfigurationKey<T>): T
}
