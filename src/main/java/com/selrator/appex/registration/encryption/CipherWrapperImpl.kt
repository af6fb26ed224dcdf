/*
 * Encrypts and decrypts byte arrays with one javax.crypto Cipher built from the transformation and
 * keys in EncryptionParams. init must succeed before encrypt or decrypt, because it sets the
 * shared cipher field. Each later call re-initialises that cipher for its own mode and key.
 * Encrypted output carries its IV behind a size header, and decrypt reads that header back to
 * restore the cipher state. Exceptions are reported to the exception manager before any rethrow.
 */
package com.selrator.appex.registration.encryption

import android.util.Log

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.registration.extensions.multiCatch

import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec

internal class CipherWrapperImpl(
    private val params: EncryptionParams,
    private val exceptionManager: ExceptionManager
) : CipherWrapper {

    private lateinit var cipher: Cipher

    override fun init(): Boolean {
        // Reading keys may look up or generate a key, so a missing key fails here with
        // IllegalArgumentException before any cipher is built.
        require(params.keys != null) { "Unable to find an encryption key to use for storage" }
        // A null from createCipher returns false and leaves cipher unset.
        return createCipher()?.let {
            cipher = it
            true
        } ?: false
    }

    override fun decrypt(input: ByteArray): ByteArray {
        val iv: ByteArray
        val bytesToDecrypt: ByteArray

        val byteBuffer = ByteBuffer.wrap(input)

        val ivSize = byteBuffer.int

        iv = ByteArray(ivSize)
        // Subtracts the same reserved Int.SIZE_BITS that encrypt adds: for a 12-byte IV and 48
        // cipher bytes, input is 32+12+48=92 bytes and this gives 92-32-12=48, so the zero tail
        // after the cipher text is left unread.
        bytesToDecrypt = ByteArray(input.size - Int.SIZE_BITS - ivSize)

        byteBuffer.get(iv)
        byteBuffer.get(bytesToDecrypt)

        // A zero IV size means encrypt found no IV on the cipher, so no IvParameterSpec is passed.
        initCipher(Cipher.DECRYPT_MODE, if (ivSize == 0) null else iv)
        return doCipher(Cipher.DECRYPT_MODE, bytesToDecrypt)
    }

    override fun encrypt(input: ByteArray): ByteArray {
        val iv: ByteArray
        val cipherInput: ByteArray

        // With no IV given, the cipher supplies its own, which is read back below and stored in
        // the output.
        initCipher(Cipher.ENCRYPT_MODE, null)

        iv = cipher.iv ?: ByteArray(0)
        cipherInput = doCipher(Cipher.ENCRYPT_MODE, input)

        // Layout: IV size, IV, cipher text; Int.SIZE_BITS bytes are reserved for the size field
        val encryptedData = ByteArray(Int.SIZE_BITS + iv.size + cipherInput.size)
        val byteBuffer = ByteBuffer.wrap(encryptedData)

        // putInt fills only the first four bytes, so the unused part of the reserved space remains
        // zeros after the cipher text.
        byteBuffer
            .putInt(iv.size)
            .put(iv)
            .put(cipherInput)

        return encryptedData
    }

    private fun initCipher(mode: Int, iv: ByteArray?) {
        try {
            val keys = params.keys
            if (keys == null) {
                throw InvalidKeyException("Unable to find usable secret keys to encrypt data")
            }
            // Encryption and decryption can use different keys from the same Keys object.
            val key = if (mode == Cipher.ENCRYPT_MODE) keys.encryptKey else keys.decryptKey
            if (iv == null) {
                cipher.init(mode, key)
            } else {
                cipher.init(mode, key, IvParameterSpec(iv))
            }
        } catch (e: Exception) {
            // The exception is reported first, and the block given to multiCatch wraps key and
            // parameter errors in a RuntimeException.
            exceptionManager.notifyExceptionOccurred(e)
            e.multiCatch(InvalidKeyException::class, InvalidAlgorithmParameterException::class) {
                throw RuntimeException("Unrecoverable state. Cannot cipher text.", e)
            }
        }
    }

    private fun doCipher(mode: Int, input: ByteArray): ByteArray {
        try {
            return cipher.doFinal(input)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            e.multiCatch(BadPaddingException::class, IllegalBlockSizeException::class) {
                // mode is used only to word this log message.
                Log.e(
                    "CipherWrapperImpl",
                    "Unable to ${if (mode == Cipher.ENCRYPT_MODE) "Encrypt" else "Decrypt"} bytes: ${e.localizedMessage}"
                )
                throw RuntimeException("Unrecoverable state. Cannot cipher text.", e)
            }
        }
    }

    private fun createCipher(): Cipher? =
        try {
            Cipher.getInstance(params.supportedTransformation().toString())
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            // Algorithm or padding lookup errors become null, which makes init return false.
            e.multiCatch(NoSuchAlgorithmException::class, NoSuchPaddingException::class) { null }
        }
}
