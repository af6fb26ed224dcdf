package app.config

/**
 * Configuration for the store locator functionality of the eCommerce SDK.
 *
 * This class defines settings for the store locator feature, including UI attributes.
 *
 * @property showStoreNameInSearchResults: A boolean flag to indicate if the store name should be displayed in search results. Default is false.
 * @property defaultZoom: An optional integer specifying the default map zoom level.
 * @property defaultMapInitLatitude: An optional Double specifying the default latitude when opening the map.
 * @property defaultMapInitialLongitude: An optional Double specifying the default longitude when opening the map.
 */
data class StoreLocatorConfiguration(
    val showStoreNameInSearchResults: Boolean = false,
    val defaultZoom: Int? = null,
    val defaultMapInitLatitude: Double? = null,
    val defaultMapInitialLongitude: Double? = null,
) {
    /**
     * Companion object for creating StoreLocatorConfiguration instances.
     *
     * This object provides a factory method for creating a store locator configuration
     * with default settings.
     */
    companion object StoreLocatorConfigurationDefaults {

        /**
         * Creates a default store locator configuration.
         *
         * @return A new StoreLocatorConfiguration with default settings
         */
        fun createDefault(): StoreLocatorConfiguration {
            // Every field keeps its constructor default. The store name is hidden in search
            // results, and zoom, latitude and longitude stay null, so no default map zoom or
            // starting position is set. This is the same as calling the constructor with no
            // arguments.
            return StoreLocatorConfiguration()
        }
    }
}
