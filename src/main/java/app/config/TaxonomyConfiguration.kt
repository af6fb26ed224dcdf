/*
 * Holds a taxonomy id that defaults to "Mobile/P+C" and an optional node id; default() equals the
 * no-argument constructor.
 */
package app.config

public data class TaxonomyConfiguration(
    val taxonomyId: String = "Mobile/P+C",
    val taxonomyNodeId: String? = null
) {
    public companion object {
        public fun default():TaxonomyConfiguration = TaxonomyConfiguration(taxonomyId = "Mobile/P+C", taxonomyNodeId = null)
    }
}
