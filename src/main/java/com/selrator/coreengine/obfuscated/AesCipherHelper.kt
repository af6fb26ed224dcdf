/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding and carries the ciphertext
 * as Base64 without line wraps. getSecretKey lazily loads the key string from EngineDataStore, or
 * generates and stores one when none is saved, and caches both the key and its string form in this
 * object. encrypt and decrypt derive their IV from that cached string, so getSecretKey must run
 * first for the IV to belong to the key they are given.
 */
package com.selrator.coreengine.obfuscated

import android.util.Base64
import com.selrator.coreengine.driving.CoreEngineManager
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AesCipherHelper {
    /**
     * Stays null until loading or generation succeeds, so a failed generation is retried on the
     * next getSecretKey call.
     */
    private var secretKey: SecretKey? = null
    /**
     * The UTF-8 bytes of this string are the key bytes, and its first 16 bytes are the IV.
     */
    private var aesKeyString: String = ""
    private const val AES_MODE = "AES/CBC/PKCS5Padding"
    private const val AES_ENCRYPTION_KEY_LENGTH: Int = 256
    private const val AES_LOG_TAG: String = "AES_CH"
    private const val AES_IV_KEY_LENGTH: Int = 16
    private const val CHARSET_UTF8: String = "UTF-8"

    fun getSecretKey(): SecretKey? {
        if (secretKey == null) {
            val key = EngineDataStore.getAesKey(CoreEngineManager.getContext())

            if (AppFileUtils.isEmpty(key)) {
                secretKey = generateSecretKey()
                EngineDataStore.setAesKey(CoreEngineManager.getContext(), aesKeyString)
            } else {
                // A stored string is used as the key bytes unchanged, so its UTF-8 length must be
                // an AES key size (16, 24 or 32 bytes) or Cipher.init rejects it.
                secretKey = buildSecretKey(key)
                aesKeyString = key
            }
        }
        return secretKey
    }

    fun getAesKeyString(): String {
        return aesKeyString
    }

    @Throws(Exception::class)
    fun encrypt(message: String, secretKey: SecretKey?): String {
        var encodedMessage = ""
        // An empty message or a null key returns an empty string without encrypting; only a cipher
        // failure throws.
        if (message.isNotEmpty() && secretKey != null) {
            try {
                // the IV is the first 16 bytes of the stored key string
                val ivKeyByte =
                    aesKeyString.toByteArray(charset(CHARSET_UTF8)).copyOf(AES_IV_KEY_LENGTH)
                val cipher: Cipher = Cipher.getInstance(AES_MODE)

                cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(ivKeyByte))

                val originalData = message.toByteArray(charset(CHARSET_UTF8))
                encodedMessage = Base64.encodeToString(cipher.doFinal(originalData), Base64.NO_WRAP)
                return encodedMessage
            } catch (ex: Exception) {
                Logger.error(
                    AES_LOG_TAG,
                    "encrypt : Exception :" + ex.localizedMessage
                )
                // The failure details are only logged; the caller receives an Exception with no
                // message.
                throw Exception() // encrypt failed
            }
        } else return encodedMessage
    }

    fun decrypt(encodedData: String, secretKey: SecretKey?): String {
        try {
            val ivKeyByte =
                aesKeyString.toByteArray(charset(CHARSET_UTF8)).copyOf(AES_IV_KEY_LENGTH)
            val cipher = Cipher.getInstance(AES_MODE)
            // A null key, malformed Base64 or bad padding throws here or in doFinal; unlike
            // encrypt, the catch logs it and the method returns an empty string.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ivKeyByte))
            return String(
                cipher.doFinal(Base64.decode(encodedData.toByteArray(charset(CHARSET_UTF8)), Base64.NO_WRAP)),
                charset(CHARSET_UTF8)
            )
        } catch (ex: Exception) {
            Logger.error(
                AES_LOG_TAG,
                "decrypt : Exception :" + ex.localizedMessage
            )
        }
        return ""
    }


    private fun generateSecretKey(): SecretKey? {
        return try {
            val keyGenerator = KeyGenerator.getInstance("AES")
            keyGenerator.init(AES_ENCRYPTION_KEY_LENGTH, SecureRandom())
            val key = keyGenerator.generateKey()

            // the key bytes are the first 32 characters of the Base64-encoded random key
            val keyByte = Base64.encode(
                key.encoded, Base64.NO_WRAP
            ).copyOf(AES_ENCRYPTION_KEY_LENGTH / 8)

            // Example: 32 random bytes Base64-encode to 44 characters, and the first 32 become the
            // key bytes, the persisted key string and the source of the IV.
            aesKeyString = String(keyByte, charset(CHARSET_UTF8))
            SecretKeySpec(keyByte, "AES")
        } catch (ex: Exception) {
            Logger.error(
                AES_LOG_TAG,
                "keyGenerator : Exception :" + ex.localizedMessage
            )
            null
        }
    }

    private fun buildSecretKey(key: String): SecretKey {
        val keyByte = key.toByteArray(charset(CHARSET_UTF8))
        return SecretKeySpec(keyByte, 0, keyByte.size, "AES")
    }
}
