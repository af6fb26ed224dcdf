/*
 * Encrypts a driver ID with AES-CBC and signs the result with HMAC-SHA256, returning one Base64
 * string. The key arrives as Base64 and a fresh 16-byte IV is drawn by default. For a 5-byte ID
 * the ciphertext pads to 16 bytes, so the output is 1+16+32+16 = 65 bytes, or 88 Base64
 * characters.
 */
package com.solbetor.mobile.common.entities.mobilepay

import com.solbetor.mobile.common.utils.Base64Codec

import java.security.MessageDigest
import java.security.Security
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object DriverIDEncryption {

    /**
     * Runs once, on first access to the object, before any cipher is created.
     */
    init {
        Security.setProperty("crypto.policy", "unlimited")
    }

    /*
        Message layout: version byte (1), IV, HMAC-SHA256 of (ciphertext + IV) keyed with
        the SHA-256 hash of the key, then the AES-CBC ciphertext; Base64-encoded.
     */
    fun encryptDriverID(key: String, driverId: String, iv: ByteArray = randomData(16)): String {
        val dataBytes = driverId.toByteArray(Charsets.UTF_8)
        // The decoded key must be 16, 24 or 32 bytes, or cipher.init throws.
        val keyBytes = Base64Codec.decode(key)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        val cryptData = cipher.doFinal(dataBytes)

        val digester = MessageDigest.getInstance("SHA-256")
        digester.update(keyBytes)
        val keyHash = digester.digest()
        // The MAC covers the ciphertext followed by the IV, so a verifier must join them in this
        // order.
        val macInput = cryptData + iv
        val mac = Mac.getInstance("HmacSHA256")
        // The HMAC key is the 32-byte SHA-256 digest of the raw key, not the key itself.
        mac.init(SecretKeySpec(keyHash, "SHA256"))
        val macData = mac.doFinal(macInput)

        val ivPrefix = byteArrayOf(1) + iv
        return Base64Codec.encode(ivPrefix + macData + cryptData)
    }

    fun randomData(size: Int): ByteArray {
        // Each call creates its own SecureRandom.
        return ByteArray(size).apply { SecureRandom().nextBytes(this) }
    }
}
