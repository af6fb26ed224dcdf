/*
 * Routes string encryption, string decryption and cipher-stream opening to different helpers by an
 * integer type code. Types 5 and 6 go through EncryptionHelper with the shared DataEncryption
 * instance, types 12 to 14 go through AesCipherHelper with a key fetched on each call, and file
 * types 1, 11, 15, 8 and 9 open streams from that same DataEncryption instance. Unrecognised codes
 * give an empty string or null rather than an exception. Some decrypt types return, or prepend,
 * the AES key string encrypted with the embedded RSA public key.
 */
package com.selrator.coreengine.obfuscated

import java.io.File
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

/**
 * Encrypts and decrypts strings and file streams according to the given type.
 */
class CryptoEngine {
    /**
     * One instance serves both the string helpers for types 5 and 6 and every stream this class
     * opens.
     */
    private var fileStreams =
        DataEncryption()

    fun encrypt(
        msg: String,
        what: Int
    ): String {
        // Fetched on every call, even for types that do not use it.
        val secretKey = AesCipherHelper.getSecretKey()
        return when (what) {
            5, 6 -> {
                EncryptionHelper.encryptSafely(
                    msg,
                    fileStreams
                )
            }

            12, 13, 14 -> {
                AesCipherHelper.encrypt(
                    msg,
                    secretKey
                )
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Types 1, 11 and 15 open a plain decrypting stream, and 8 and 9 the stored-IV variant. A null
     * file makes file!! throw a NullPointerException, which the catch turns into null like any
     * other failure.
     */
    fun openInputStream(file: File?, what: Int): CipherInputStream? {
        return when (what) {
            1, 11, 15 -> {
                try {
                    fileStreams.openDecryptStream(file!!)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    null
                }
            }
            8, 9 -> {
                try {
                    fileStreams.openStoredIvDecryptStream(file!!)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    null
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * All five file types share openFileStream, with no stored-IV split, and append is passed
     * through unchanged. Any other type, a null file or a thrown exception gives null.
     */
    fun openOutputStream(
        inputFile: File?,
        append: Boolean,
        what: Int
    ): CipherOutputStream? {
        if (what == 1 || what == 11 || what == 15 || what == 8 || what == 9) {
            try {
                return fileStreams.openFileStream(
                    inputFile!!,
                    append
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Type 2 gives the RSA-encrypted key, a colon and the plaintext. Types 4 and 14 append a
     * newline and return the exception message on failure. Type 10 ignores msg. Types 12 and 13
     * give an empty string on failure.
     */
    fun decrypt(msg: String, what: Int): String {
        val secretKey = AesCipherHelper.getSecretKey()
        return when (what) {
            2 -> {
                try {
                    // When encryptedAesKey is empty, the result starts with the colon.
                    encryptedAesKey + ":" + AesCipherHelper.decrypt(
                        msg,
                        secretKey
                    )
                } catch (e: java.lang.Exception) {
                    e.localizedMessage
                    ""
                }
            }

            4, 14 -> {
                try {
                    AesCipherHelper.decrypt(
                        msg,
                        secretKey
                    ) + "\n"
                } catch (e: Exception) {
                    val message: String? = e.localizedMessage
                    if (message != null) {
                        message
                    } else {
                        ""
                    }
                }
            }
            10 -> {
                encryptedAesKey
            }
            5, 6 -> {
                EncryptionHelper.decryptSafely(
                    msg,
                    fileStreams
                )
            }
            12, 13 -> {
                try {
                    AesCipherHelper.decrypt(
                        msg,
                        secretKey
                    )
                } catch (e: java.lang.Exception) {
                    e.localizedMessage
                    ""
                }
            }
            else -> {
                ""
            }
        }
    }

    /*** Encrypts the AES key with the RSA public key
     * @return String encrypted AESKey, or an empty string
     */
    private val encryptedAesKey: String
        get() {
            // An empty AES key skips RSA entirely. An RSA failure is logged and falls through to
            // the empty string. The public key is parsed again on every read of this property.
            val aesKey = AesCipherHelper.getAesKeyString()
            if (aesKey.isNotEmpty()) {
                try {
                    val instance: RsaHelper = RsaHelper
                    return instance.encryptWithPublicKey(aesKey, instance.parsePublicKey(PUBLIC_KEY))
                } catch (e: Exception) {
                    Logger.error(
                        true,
                        TAG,
                        "getEncryptedAESKey",
                        "Exception: " + e.message
                    )
                }
            }
            return ""
        }

    companion object {
        private const val TAG = "EN_CNTRL"

        /**
         * Base64 text passed to RsaHelper.parsePublicKey each time encryptedAesKey is read.
         */
        private const val PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4ld5dv+rNqwdjISoJZZYsfA5yfj1hFUK8SlMtjFWG1Q01VrQNJ684Sbi1Nf83yTz5b4zpMQBdQQar66hZOeMnt2rWX/+xPa5LUhXW7oevVqOGMCAyve33HZ+itWhNh7GSQHRwCNSiV+SWZhf4uwRs1FUQM0C2WmP7lsjTekbmbD4UX0c8zT6rD7YzcWETI1jnFmSEjzwIN1KdfGqpSOJCJzz6A6IpLdQw1qlOO4U97C6xjw5Ci4mXR4Wd0o3ettAYIiJCD3OC/AME70BN8D3F82VGCP+5ORES7xNdOkDfLj45varjcORUTNWor0mWeiwvxrnPWxmrr8D/sKB2fx+1wIDAQAB"
    }
}
