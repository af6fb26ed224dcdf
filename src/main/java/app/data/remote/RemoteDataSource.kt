package app.data.remote

/**
 * A settings store whose reads and writes suspend. (Kotlin form of RemoteDataSource.java, whose suspend members
 * Kotlin callers can't call.)
 */
interface RemoteDataSource {
    /** The string saved under [key], or [field] when there is none. */
    suspend fun fetchByKey(key: String, field: String): String

    suspend fun saveValue(key: String, value: String)

    suspend fun updateTimestamp(key: String, timestamp: Long)

    /** The number saved under [key], or [value] when there is none. */
    suspend fun getCount(key: String, value: Long): Long

    suspend fun deleteById(key: String)
}
