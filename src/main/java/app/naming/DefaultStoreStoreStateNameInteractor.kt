package app.naming

class DefaultStoreStoreStateNameInteractor(
    private val storeStateNameRepository: NameFetcher
) : NameProvider {
    /**
     * A null name returns null without calling the repository.
     */
    override suspend fun getName(name: String?): String? =
        name?.let { state ->
            val result = storeStateNameRepository.lookupNameResult(state)
            // Only the data is kept; any failure detail stops here.
            result.data
        }
}
