package app.naming

/** The name of a store's US state (Kotlin form of NameProvider.java, as its implementer declares it); none without a store. */
interface NameProvider {
    suspend fun getName(storeId: String? = null): String?
}
