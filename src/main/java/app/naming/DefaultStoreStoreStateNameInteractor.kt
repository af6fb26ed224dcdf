package app.naming

class DefaultStoreStoreStateNameInteractor(
    private val storeStateNameRepository: NameFetcher
) : NameProvider {
    /**
     * A null store id returns null without calling the repository.
     */
    override suspend fun getName(storeId: String?): String? =
        storeId?.let { id ->
            val result = storeStateNameRepository.lookupNameResult(id)
            // Only the data is kept; any failure detail stops here.
            result.data
        }
}
