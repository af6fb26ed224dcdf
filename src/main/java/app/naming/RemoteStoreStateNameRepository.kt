/*
 * Fulfils NameFetcher by passing each store id to the remote NameLookup and returning its Outcome
 * unchanged.
 */
package app.naming

import failure.Failure
import outcome.Outcome

class RemoteStoreStateNameRepository(
    private val remoteDataSource: NameLookup
) : NameFetcher {
    override suspend fun lookupNameResult(storeId: String): Outcome<String?, Failure> {
        return remoteDataSource.lookupName(storeId)
    }
}
