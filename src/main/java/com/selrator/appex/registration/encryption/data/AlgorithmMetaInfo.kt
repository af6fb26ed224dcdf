/*
 * Splits a transformation string such as AES/CBC/PKCS7Padding into algorithm, block mode and
 * padding, and rejects any string that does not have exactly three slash-separated parts; toString
 * joins the parts back together.
 */
package com.selrator.appex.registration.encryption.data

class AlgorithmMetaInfo(parameters: String) {
    val algorithm: String
    val blockMode: String
    val padding: String

    init {
        val parts = parameters.split("/")
        require(parts.size == 3) {
            "Transformation must be of format '{ALGORITHM}/{BLOCK_MODE}/{PADDING}'"
        }
        algorithm = parts[0]
        blockMode = parts[1]
        padding = parts[2]
    }

    override fun toString() = "$algorithm/$blockMode/$padding"
}
