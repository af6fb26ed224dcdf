package preferences

/** A named store of string and long settings. */
interface KeyValueStore {
    /** Null when nothing is stored under [key]. */
    fun getStringOrNull(key: String): String?
    fun getString(key: String, defaultValue: String): String
    fun getLong(key: String, defaultValue: Long): Long
    fun putString(key: String, value: String)
    fun putLong(key: String, value: Long)
    fun remove(key: String)

    /** Opens a store by name; a null or blank name opens the default one. */
    interface Factory {
        fun create(name: String?): KeyValueStore
    }

    companion object
}
