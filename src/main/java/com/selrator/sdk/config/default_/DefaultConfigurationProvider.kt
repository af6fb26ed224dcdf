/*
 * Fallback provider that holds no data and answers every key with that key's default value.
 */
package com.selrator.sdk.config.default_

import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.ld.ConfigurationKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DefaultConfigurationProvider : ConfigurationProvider {
    override fun setup(onComplete: (ConfigurationProvider) -> Unit) {
        // onComplete runs on a new background coroutine, so setup returns before it runs, and
        // since the scope is not kept, shutdown cannot cancel it.
        CoroutineScope(Dispatchers.Default).launch {
             onComplete(this@DefaultConfigurationProvider)
        }
    }

    override fun shutdown() {
        // No-Op
    }

    override fun <T> fetch(key: ConfigurationKey<T>): T {
       return  key.defaultValue
    }
}
