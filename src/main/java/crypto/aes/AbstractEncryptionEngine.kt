/*
 * Decrypts AES-GCM ciphertext for a key alias, leaving subclasses to supply the key lookup and the
 * parameter spec built from the stored IV. decrypt asks for an existing key only and turns an
 * IllegalArgumentException into null; a failing doFinal also yields null, and the plaintext bytes
 * are read as UTF-8.
 */
package crypto.aes

import java.nio.charset.Charset
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.SecretKey

abstract class AbstractEncryptionEngine : EncryptionEngine {

    private val charset2 = Charsets.UTF_8

    override fun decrypt(
        keyAlias: String,
        encryptedData: EncryptionEngine.EncryptedData
    ): String? =
        try {
            // Only IllegalArgumentException is caught here, so other exceptions from getInstance,
            // the key lookup or init reach the caller.
            doDecrypt(keyAlias, encryptedData, IdentityStringTransform)
        } catch (e: IllegalArgumentException) {
            null
        }

    protected val charset: Charset get() = charset2
    abstract fun createParameterSpec(iv: ByteArray?): AlgorithmParameterSpec
    abstract fun getOrCreateKey(alias: String, create: Boolean): SecretKey

    private fun doDecrypt(
        keyAlias: String,
        encryptedData: EncryptionEngine.EncryptedData,
        transform: (String) -> String
    ): String? {
        return Cipher.getInstance("AES/GCM/NoPadding")
            .also { cipher ->
                val gcmParameterSpec = createParameterSpec(encryptedData.iv)
                val key = getOrCreateKey(keyAlias, false)

                cipher.init(
                    Cipher.DECRYPT_MODE,
                    key,
                    gcmParameterSpec
                )
            }
            .let { cipher ->
                try {
                    // A tag mismatch or bad input makes doFinal throw; null then skips the
                    // transform.
                    cipher.doFinal(encryptedData.data)
                } catch (e: Exception) {
                    null
                }
            }
            ?.let { transform(it.toString(charset2)) }
    }

    private object IdentityStringTransform : (String) -> String {
        override fun invoke(value: String): String = value
    }
}
