package unnamed

/** A parking booking was paid: how ([paymentType]) and the price charged ([price], as the quote gave it; none: ""). */
class ParkingPaymentTypeEvent(analyticsSource: AnalyticsSource, val paymentType: String, val price: String?) :
    DetailedAnalyticsEvent("Parking_Payment_Type", analyticsSource, null) {
    override fun getDetailsMap(): Map<String, String> =
        EventDetailsMap<String, String>().apply {
            put("Payment_Type", paymentType)
            put("Price", price.orEmpty())
        }
}
