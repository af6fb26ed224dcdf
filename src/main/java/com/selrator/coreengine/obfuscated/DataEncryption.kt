package com.selrator.coreengine.obfuscated

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * This class handles the encryption/decryption of data, that will be housed locally on the device
 */

class DataEncryption {
    companion object {
        private var deviceId: String? = null
    }

    /**
     * Generates the deviceId
     */
    private fun getDeviceId(): String {
        if (deviceId == null) {
            deviceId = CommonUtils.getDeviceId()
        }
        return deviceId!!
    }

    /**
     * This function generates the cipher to decrypt
     */
    private fun createDecryptCipher(iv: ByteArray): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(32), IvParameterSpec(iv))
        return cipher
    }

    /**
     * This funcation generates the cipher to encrypt
     */
    private fun createEncryptCipher(iv: ByteArray): Cipher {
        val cipher: Cipher
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(32), IvParameterSpec(iv))
        return cipher
    }

    /**
     * dervies the key that is used for encyption
     */
    private fun deriveKey(keyLengthByte: Int): SecretKey {
        val factory: SecretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        val password: CharArray = getDeviceId().toCharArray()
        val salt: ByteArray = getSaltBytes()
        val iterationCount = 1000
        val spec =
            PBEKeySpec(password, salt, iterationCount, keyLengthByte * 8)
        val key: SecretKey = factory.generateSecret(spec)
        return SecretKeySpec(key.encoded, "AES")
    }

    /**
     * generates the Init Vector for the cipher
     */
    private fun getIv(): ByteArray {
        return getDeviceId().toByteArray().copyOf(16)
    }

    private fun generateIv(): ByteArray {
        val bytes = ByteArray(16)
        val random = SecureRandom()
        random.nextBytes(bytes)
        return bytes
    }

    /**
     * gets the salt bytes used for encryption
     */
    private fun getSaltBytes(): ByteArray {
        return getDeviceId().toByteArray()
    }

    /**
     * this function will decrypt the cypherText passed in
     *
     * @param  cypherText the Base64 encoded data that needs to be decrypted
     * @return the decrypted data
     */
    @Synchronized
    fun decrypt(cypherText: String): String {
        val cipher = createDecryptCipher(getIv())
        val encrypedPwdBytes = Base64.decode(
            cypherText.toByteArray(charset("UTF-8")), Base64.NO_WRAP
        )
        val decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes))
        return String(decrypedValueBytes)
    }

    /**
     * this function will encrypt the plainText passed in
     *
     * @param  plainText data that needs to be encrypted
     * @return the encrypted data
     */
    @Synchronized
    fun encrypt(plainText: String): String {
        val cipher = createEncryptCipher(getIv())
        val encrypedValueBytes: ByteArray =
            cipher.doFinal(plainText.toByteArray(Charset.forName("UTF-8")))
        return String(Base64.encode(encrypedValueBytes, Base64.NO_WRAP))
    }

    /**
     * Unlike openAppendEncryptStream, this uses the fixed Iv from getIv(): it does not generate an Iv and it does not
     * write an Iv at the start of the file.
     *
     * This method takes the file name and returns a CipherOutputStream. The Stream can be used to write the data.
     * This function is used when we don't want to append the data to an existing file, while 'openAppendEncryptStream'
     * is used when appending.
     *
     * @param  fileName. Will be used to create a new file and all the data written into the stream will be written to the new file, i.e. if the
     *                   file already exists and has some data it will be deleted and the new data will replace the contents of the file.
     * @return CipherOutputStream
     */
    @Synchronized
    private fun openNewEncryptStream(fileName: File): CipherOutputStream {
        Logger.log("D_ECR", "getEncryptFileOutStream", "File name is :" + fileName)
        return CipherOutputStream(
            FileOutputStream(fileName),
            createEncryptCipher(getIv()),
        )
    }

    /**
     * This method takes the file name and returns a CipherOutputStream. The Stream can be used to write the data.
     *
     * If appendToFile = true, this function calls openAppendEncryptStream to get the underlying IV and appends the actual text at the end of the file.
     * If the appendToFile = false, then the function calls openNewEncryptStream and that will delete the old data and
     * write the new data to an empty file.
     *
     * @param  fileName the file the data will be written to
     * @param  appendToFile whether the data is appended to the existing contents of the file
     * @return CipherOutputStream
     */
    fun openFileStream(fileName: File, appendToFile: Boolean): CipherOutputStream {
        return if (appendToFile) {
            openAppendEncryptStream(fileName)
        } else {
            openNewEncryptStream(fileName)
        }
    }

    /**
     * Opens a decrypting stream for a file whose first block holds the IV
     */
    @Synchronized
    fun openStoredIvDecryptStream(fileName: File): CipherInputStream {
        val inputStream = FileInputStream(fileName)

        val iv = ByteArray(16)
        val s = inputStream.read(iv)
        if (s < 16) {
            inputStream.close()
        }
        require(s >= 16) { "Invalid file length (needs a full block for iv)" }

        Logger.log("D_ECR", "File name is :" + fileName, "")

        return CipherInputStream(inputStream, createDecryptCipher(iv))
    }

    /**
     * This retrieves the cipher text from the file at the time of reading data
     */
    @Synchronized
    fun openDecryptStream(fileName: File): CipherInputStream {
        Logger.log("D_ECR", "getDecryptFileInPutStream", "File name is :" + fileName)
        return CipherInputStream(FileInputStream(fileName), createDecryptCipher(getIv()))
    }

    /**
     * writes the data into and appends to the file that houses the encrypted data.
     */
    @Synchronized
    private fun openAppendEncryptStream(fileName: File): CipherOutputStream {

        val raf = RandomAccessFile(fileName, "rw")
        try {
            val ivBytes = generateIv()

            var prevLastBlockDecoded: ByteArray? = null
            val encodedBlockSize = 16
            require(raf.length() % encodedBlockSize == 0L) { "Invalid file length (not a multiple of block size)" }
            require(raf.length() != 16L) { "Invalid file length (need 2 blocks for iv and data)" }

            if (raf.length() == 0L) { //NEW FILE
                raf.write(ivBytes)
            } else {
                raf.seek(raf.length() - 32)

                // the block before the last one is the IV that continues the CBC chain
                raf.read(ivBytes)
                val prevLastBlockEncoded = ByteArray(16)
                raf.read(prevLastBlockEncoded)

                val decryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                decryptCipher.init(Cipher.DECRYPT_MODE, deriveKey(32), IvParameterSpec(ivBytes))
                prevLastBlockDecoded = decryptCipher.doFinal(prevLastBlockEncoded)

                raf.seek(raf.length() - 16)
            }

            val cipher = createEncryptCipher(ivBytes)

            if (prevLastBlockDecoded != null) {
                val last = cipher.update(prevLastBlockDecoded)
                if (last != null) {
                    raf.write(last)
                }
            }
            return CipherOutputStream(FileOutputStream(raf.fd), cipher)
        } catch (e: Exception) {
            raf.close()
            throw e
        }
    }

}
