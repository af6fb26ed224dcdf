/*
 * Subclasses supply the transformation and the ways to find or create keys. keys combines them
 * under a fixed alias and provider, using an existing key first.
 */
package com.selrator.appex.registration.encryption

import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys

abstract class EncryptionParams {

    private companion object {
        @Deprecated("Use KEYSTORE_PROVIDER from EncryptionParamsProvider instead")
        const val KEYSTORE_PROVIDER = "AndroidKeyStore"

        @Deprecated("Use KEY_ALIAS from EncryptionParamsProvider instead")
        const val KEY_ALIAS = "ENCRYPTION_DECRYPTION_KEY"
    }

    abstract fun supportedTransformation(): AlgorithmMetaInfo
    /**
     * Each read of keys calls the lookup again, and generateKey runs only when the lookup returns
     * null.
     */
    internal abstract fun generateKey(alias: String, provider: String): Keys?
    internal abstract fun fetchPreexistingKey(alias: String, provider: String): Keys?

    open val keys: Keys?
        get() = fetchPreexistingKey(
            KEY_ALIAS,
            KEYSTORE_PROVIDER
        ) ?: generateKey(KEY_ALIAS, KEYSTORE_PROVIDER)
}
