package app.naming

import failure.Failure
import outcome.Outcome

/** Looks a store's US state up (Kotlin form of NameFetcher.java, as its implementer declares it). */
interface NameFetcher {
    suspend fun lookupNameResult(storeId: String): Outcome<String?, Failure>
}
