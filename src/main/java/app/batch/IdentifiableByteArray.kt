/*
 * Pairs a raw byte array with the string id used to match it back.
 */
package app.batch

data class IdentifiableByteArray(var id: String, var data: ByteArray)
