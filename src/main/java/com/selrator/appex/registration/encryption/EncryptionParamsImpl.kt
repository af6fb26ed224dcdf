package com.selrator.appex.registration.encryption

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys
import com.selrator.appex.registration.extensions.multiCatch

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec

import javax.crypto.KeyGenerator

/**
 * An implementation of [EncryptionParams].
 * EncryptionParams specifically uses AES/CBC/PKCS7Padding
 */
internal class EncryptionParamsImpl(private val exceptionManager: ExceptionManager) : EncryptionParams() {

    private companion object {
        /**
         * AlgorithmMetaInfo splits this into "AES", "CBC" and "PKCS7Padding". The generated key is
         * restricted to that block mode and padding, so a cipher using any other mode or padding
         * cannot use it.
         */
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
    }

    /**
     * Attempts to obtain [KeyGenerator] instance
     *
     * Once an instance is obtained, the same instance is used to generate a key
     *
     * @param alias represents the alias associated with the key to be generated
     * @param keystoreProvider provider used by the generator to generate key
     */
    internal override fun generateKey(alias: String, keystoreProvider: String): Keys? {
        return try {
            val algorithmSpec = supportedTransformation()
            val keyGenerator =
                KeyGenerator.getInstance(algorithmSpec.algorithm, keystoreProvider).also {
                    // The spec binds the key to this alias in the provider. Encryption must let
                    // the provider choose the IV, because randomized encryption stays required by
                    // default.
                    it.init(obtainAlgorithmParameterSpec(alias, algorithmSpec))
                }
            val key = keyGenerator.generateKey()
            // AES is symmetric, so the same key serves for both encryption and decryption.
            Keys(key, key)
        } catch (e: Exception) {
            // Only these exact classes are reported and turned into null. Any other exception,
            // subclasses included, propagates to the caller.
            e.multiCatch(
                *arrayOf(
                    NoSuchProviderException::class,
                    InvalidAlgorithmParameterException::class,
                    NoSuchAlgorithmException::class
                )
            ) {
                exceptionManager.notifyExceptionOccurred(
                    Exception("Unable to generate Secret Key", e)
                )
                null
            }
        }
    }

    /**
     * Uses [AlgorithmParameterSpec] to define parameters that are used
     *
     * @param alias represents the alias associated with the key to be generated
     */
    private fun obtainAlgorithmParameterSpec(
        alias: String,
        algorithmSpec: AlgorithmMetaInfo
    ): AlgorithmParameterSpec {
        return KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(algorithmSpec.blockMode)
            .setEncryptionPaddings(algorithmSpec.padding)
            .build()
    }

    /**
     * Attempts to fetch existing key from [KeyStore]
     *
     * @param alias represents the alias associated with the key to be retrieved
     * @param keystoreProvider provider used by the KeyStore
     */
    internal override fun fetchPreexistingKey(alias: String, keystoreProvider: String): Keys? {
        return try {
            val keyStore =
                KeyStore.getInstance(keystoreProvider).also {
                    // A KeyStore must be loaded before any lookup. Here null means no input stream
                    // and no password.
                    it.load(null)
                }
            val entry = keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry?
            val secretKey = entry?.secretKey ?: return null
            Keys(
                secretKey,
                secretKey
            )
        } catch (e: Exception) {
            // This uses the same exact-class filter as generateKey, so unlisted exceptions are
            // re-thrown.
            e.multiCatch(
                *arrayOf(
                    KeyStoreException::class,
                    NoSuchAlgorithmException::class,
                    CertificateException::class,
                    IOException::class,
                    UnrecoverableEntryException::class
                )
            ) {
                exceptionManager.notifyExceptionOccurred(
                    Exception("Error while retrieving Secret Key", e)
                )
                null
            }
        }
    }

    /**
     * Defines the algorithm parameters that are used
     */
    override fun supportedTransformation(): AlgorithmMetaInfo {
        return AlgorithmMetaInfo(TRANSFORMATION)
    }
}
