package serializers2

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

/**
 * Caches [KSerializer]s per class and per list of type arguments. A failed computation is cached too and
 * is returned as a failed [Result].
 *
 * @param compute Recipe that builds the [KSerializer] for a given class and its type arguments.
 */
internal class SerializerCache<T>(
    private val compute: (KClass<Any>, List<KType>) -> KSerializer<T>,
) : SerializerResolver<T> {
    private val cache = ConcurrentHashMap<Class<*>, CacheEntry<T>>()
    override fun resolve(key: KClass<Any>, types: List<KType>): Result<KSerializer<T>> {
        // One entry per Java class; each holds its own results keyed by the list of type
        // arguments.
        val entry = cache.getOrPut(key.java) { CacheEntry() }
        val typeKeys = types.map(::TypeKey)
        val serializer = entry.map.getOrPut(typeKeys) {
            // runCatching stores a thrown exception as a failed Result, so a failing class and
            // type list is not recomputed later.
            runCatching {  compute(key, types) }
        }
        return serializer
    }
}
