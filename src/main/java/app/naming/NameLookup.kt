package app.naming

import failure.Failure
import outcome.Outcome

/** The remote lookup of a store's US state (Kotlin form of NameLookup.java, as `RemoteStoreStateNameRepository` calls it). */
interface NameLookup {
    suspend fun lookupName(storeId: String): Outcome<String, Failure>
}
