package unnamed

import android.content.res.Resources
import resources.PluralIds

internal class ResourceStrings {
    companion object {
        private val stringIds = mutableMapOf<String, Int?>()

        // Looks up a plural resource id by field name; unknown names are cached as null
        private fun resolveResourceId(id: String) = stringIds.getOrPut(id) {
            try {
                // getInt(null) reads a static field, so only static int fields of PluralIds
                // resolve.
                PluralIds::class.java.getField(id).getInt(null)
            } catch (ex: Exception) {
                null
            }
        }

        /**
         * An unknown name yields an empty string rather than an exception.
         */
        fun formatPlural(id: String, count: Int, formatArg: Array<Any>, resource: Resources) =
            resolveResourceId(id)?.let { resource.getQuantityString(it, count, *formatArg) }.orEmpty()
    }
}
