/*
 * Declares string encryption that returns ciphertext with its IV, decryption that may yield null,
 * and a byte storage contract keyed by string.
 */
package crypto.aes

interface EncryptionEngine {

    fun encrypt(keyAlias: String, plainText: String): EncryptedData

    fun decrypt(
        keyAlias: String,
        encryptedData: EncryptedData
    ): String?

    data class EncryptedData(val data: ByteArray, val iv: ByteArray) {
        // Arrays are compared by content, since a data class would otherwise compare the array
        // references.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as EncryptedData

            if (!data.contentEquals(other.data)) return false
            if (!iv.contentEquals(other.iv)) return false

            return true
        }

        // Built from content hashes so equal instances hash alike.
        override fun hashCode(): Int = data.contentHashCode() * 31 + iv.contentHashCode()
    }

    interface ByteStorage {
        fun save(key: String, value: ByteArray)
        fun load(key: String): ByteArray?
    }
}
