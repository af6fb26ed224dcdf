/*
 * Keeps one LocalZalteVo record as a JSON string under a fixed key in a named settings store, and
 * can read it back or delete it. Storing and deleting run on the single-threaded context, while
 * reading runs on the caller's context. Each operation opens the store again through
 * createStorage.
 */
package zaltevo

import com.caltano.platform.data.zaltevo.model.local.LocalZalteVo
import datasource.BaseLocalDataSource
import failure.Failure
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import outcome.Outcome
import app.data.remote.RemoteDataSource
import threading.defaultSingleThreadedContext

class DefaultZalteVoLocalDataSource(
    private val localStorageName: String,
    private val singleThreadedContext: CoroutineContext = defaultSingleThreadedContext(),
) : BaseLocalDataSource(), ZalteVoLocalDataSource {

    private fun createStorage(): RemoteDataSource {
        return openCachedSettings(
            name = localStorageName,
        )
    }

    override suspend fun storeZalteVo(zalteVo: LocalZalteVo) {
        withContext(singleThreadedContext) {
            // If encoding throws, runCatching swallows the error and nothing is saved, so any
            // earlier entry stays in place.
            runCatching {
                Json.encodeToString(
                    serializer = Json.serializersModule.serializer<LocalZalteVo>(),
                    value = zalteVo,
                )
            }.onSuccess { serializedUser ->
                createStorage().saveValue(
                    StorageKey,
                    serializedUser,
                )
            }
        }
    }

    override suspend fun getZalteVo(): Outcome<LocalZalteVo, Failure> {
        return try {
            // A missing entry is read as an empty string, which then fails to decode
            val serializedUser = createStorage().fetchByKey(StorageKey, "")
            val user = Json.decodeFromString(
                deserializer = Json.serializersModule.serializer<LocalZalteVo>(),
                string = serializedUser,
            )
            Outcome.Success(user)
        } catch (e: Exception) {
            Outcome.Error(Failure.Generic())
        }
    }

    override suspend fun deleteAccountData() {
        withContext(singleThreadedContext) {
            createStorage().deleteById(
                key = StorageKey,
            )
        }
    }

    companion object {

        /**
         * Storing, reading and deleting all use this key, so changing it leaves previously saved
         * data unreachable.
         */
        private const val StorageKey = "shopper-account"
    }
}
