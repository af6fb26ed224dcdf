/*
 * Wraps DataEncryption's encrypt and decrypt so that callers always get a String back. A null
 * input gives an empty string, and so does any exception, which is first logged with its message
 * through Logger.logError.
 */
package com.selrator.coreengine.obfuscated

object EncryptionHelper {

    fun encryptSafely(strToEncrypt: String?, dataEncryption: DataEncryption): String {
        val encryptedString: String = if (strToEncrypt != null) {
            try {
                dataEncryption.encrypt(strToEncrypt)
            } catch (e: Exception) {
                Logger.logError(true, "D_ECR_H", "encryptString", "Exception : ${e.localizedMessage}")
                ""
            }
        } else {
            ""
        }
        return encryptedString
    }

    fun decryptSafely(str: String?, dataEncryption: DataEncryption): String {
        val decryptedString: String = if (str !=null) {
            try {
                dataEncryption.decrypt(str)
            } catch (e: Exception) {
                Logger.logError(true, "D_ECR_H", "decryptString", "Exception : ${e.localizedMessage}")
                // This return leaves the function at once, which has the same result as letting
                // the try expression yield an empty string.
                return ""
            }
        } else {
            ""
        }
        return decryptedString
    }
}
