package datasource

/** A local store of items that can be emptied (on sign-out, say). */
interface ItemSource {
    suspend fun clear()
}
