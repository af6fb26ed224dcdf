/*
 * Encrypts strings with AES-GCM keys held in the Android Keystore under caller-chosen aliases and
 * backs the base class's decryption. The keystore is loaded once in the constructor; encrypt
 * creates a key for an unknown alias, while decryption asks with create false and gets an
 * IllegalArgumentException if none exists. The IV the cipher picks on encryption is returned with
 * the ciphertext and comes back through createParameterSpec.
 */
package crypto.aes

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

@TargetApi(Build.VERSION_CODES.M)
class AndroidKeyStoreEngine : AbstractEncryptionEngine() {

    private lateinit var androidKeyStore: KeyStore

    init {
        initKeyStore()
    }

    private fun initKeyStore() {
        androidKeyStore = KeyStore
            .getInstance(ANDROID_KEY_STORE)
            .also {
                // The keystore must be loaded before containsAlias or getEntry; the Android
                // Keystore takes a null parameter.
                it.load(null)
            }
    }

    override fun encrypt(keyAlias: String, plainText: String): EncryptionEngine.EncryptedData =
        getOrCreateKey(keyAlias, true).let { key ->
            Cipher.getInstance("AES/GCM/NoPadding")
                .let {
                    // No IV is passed, so the cipher generates one; it is read after doFinal and
                    // must be stored with the data for decryption.
                    it.init(Cipher.ENCRYPT_MODE, key)
                    val data = it.doFinal(plainText.toByteArray(charset))
                    val iv = it.iv
                    EncryptionEngine.EncryptedData(
                        data = data,
                        iv = iv
                    )
                }
        }

    /**
     * 128 is the GCM tag length in bits and must match the tag length used when encrypting.
     */
    override fun createParameterSpec(iv: ByteArray?): AlgorithmParameterSpec = GCMParameterSpec(128, iv)

    override fun getOrCreateKey(alias: String, create: Boolean): SecretKey {
        val hasKey = androidKeyStore.containsAlias(alias)

        if (!hasKey && !create) {
            throw IllegalArgumentException("No key was found for the given alias")
        }

        return if (hasKey) {
            (androidKeyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry).secretKey
        } else {
            // no key was found, so lets create a new one
            KeyGenerator
                .getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
                .also {
                    // The key is limited to GCM with no padding for encryption and decryption,
                    // matching the AES/GCM/NoPadding transformation used on both paths.
                    it.init(
                        KeyGenParameterSpec
                            .Builder(
                                alias,
                                KeyProperties.PURPOSE_ENCRYPT or
                                        KeyProperties.PURPOSE_DECRYPT
                            )
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM).setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_NONE
                            )
                            .build()
                    )
                }
                .run {
                    generateKey()
                }
        }
    }

    companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
    }
}
