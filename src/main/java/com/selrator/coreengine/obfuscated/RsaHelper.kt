/*
 * Parses a Base64 X.509 public key string into an RSA PublicKey, then uses that key to encrypt
 * strings with OAEP padding based on MD5 and MGF1. The result is encoded as Base64 on one line.
 * Missing inputs give null or an empty string instead of an exception.
 */
package com.selrator.coreengine.obfuscated

import android.util.Base64
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaHelper {


    /**
     * Null or empty input gives null, and so does an unsupported algorithm or an invalid key spec.
     * Malformed Base64 throws IllegalArgumentException, which is not caught here.
     */
    fun parsePublicKey(publicKey: String?): PublicKey? {
        if (publicKey.isNullOrEmpty()) return null

        return try {
            val publicBytes = Base64.decode(publicKey, Base64.NO_WRAP)
            val keySpec = X509EncodedKeySpec(publicBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            keyFactory.generatePublic(keySpec)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
            null
        }
    }

    fun encryptWithPublicKey(data: String?, publicKey: PublicKey?): String {
        if (data.isNullOrEmpty() || publicKey == null) return ""

        // OAEP limits the input length: a 2048-bit key with the 16-byte MD5 hash allows 256 − 2×16
        // − 2 = 222 bytes. Longer UTF-8 data makes doFinal throw.
        val cip = Cipher.getInstance("RSA/ECB/OAEPWithMD5AndMGF1Padding")
        cip.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.encodeToString(
            cip.doFinal(data.toByteArray(charset("utf-8"))), Base64.NO_WRAP
        )
    }
}
