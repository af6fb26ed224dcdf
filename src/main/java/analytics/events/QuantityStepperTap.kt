/*
 * Defines the quantity_stepper_tap event; product id, count and weight are all required and are
 * sent as strings.
 */
package analytics.events

data class QuantityStepperTap(
    val productId: String,
    val productCount: String,
    val productWeight: String
) : AnalyticsEvent(
    name = "quantity_stepper_tap",
    parameters = buildMap {
        put("productId", productId)
        put("productCount", productCount)
        put("productWeight", productWeight)
    }
)
