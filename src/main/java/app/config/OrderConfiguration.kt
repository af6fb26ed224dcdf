package app.config

/**
 * Order specific configuration.
 *
 * @property imageHost This property is not used.
 *
 * @property imagePath This property is not used.
 *
 * @property pickUpConfiguration PickUp Order configuration.
 *
 * @property deliveryConfiguration Delivery Order configuration.
 *
 * @property groceryDeliveryConfiguration Grocery delivery Order configuration.
 */
public data class OrderConfiguration(
    private val imageHost: String = "",
    private val imagePath: String = "",
    public val pickUpConfiguration: PickUpConfiguration = PickUpConfiguration(),
    public val deliveryConfiguration: DeliveryConfiguration = DeliveryConfiguration(),
    public val groceryDeliveryConfiguration: GroceryDeliveryConfiguration = GroceryDeliveryConfiguration(),
) {
    /**
     * Private constructor properties still take part in the generated equals, hashCode and
     * toString. createDefault gives empty image strings and default nested pickup, delivery and
     * grocery delivery configurations.
     */
    public companion object {
        /**
         * Default [OrderConfiguration].
         */
        public fun createDefault(): OrderConfiguration = OrderConfiguration()
    }
}
