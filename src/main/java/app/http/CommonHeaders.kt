/*
 * Puts each map entry into these attributes, its value converted with toString.
 */
package app.http

fun HttpAttributes.applyCommonHeaders(commonHeaders: Map<String, Any>) {
    for (entry in commonHeaders) {
        put(entry.key, entry.value.toString())
    }
}
