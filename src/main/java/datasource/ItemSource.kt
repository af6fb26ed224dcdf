package datasource

/** A local store of items that can be emptied (on sign-out, say); one with nothing to empty keeps the default. */
interface ItemSource {
    suspend fun clear() {}
}
