/*
 * Holds a file's bytes with its name, and overrides equality so two instances with the same name
 * and byte content are equal.
 */
package selririx

data class FileData(
    val byteArray: ByteArray,
    val filename: String
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        // Only smart-casts other; it cannot fail after the class check above.
        require(other is FileData)
        if (!byteArray.contentEquals(other.byteArray)) return false
        return filename == other.filename
    }

    override fun hashCode(): Int {
        // Uses the content hash, so instances that are equal under equals also get equal hashes.
        return byteArray.contentHashCode() * 31 + filename.hashCode()
    }
}
