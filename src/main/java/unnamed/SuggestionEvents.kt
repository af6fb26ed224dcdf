package unnamed

// The suggest-a-station screen's and its map's analytics events (each named by the class its callers use).

// (ButtonClickEvent, a button tapped, is unnamed/ButtonClickEvent.kt.)

/** One of the stations matching a suggestion picked, by its place in the list. */
class AddStationClickEvent(source: AnalyticsSource?, uiSource: String?, private val index: Int) :
    DetailedAnalyticsEvent("Add_Station_Clicked", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Index" to index.toString())
}

/** A station suggested, with its name and its fuels' names ("A,B,C"). */
class SuggestionSubmitEvent(source: AnalyticsSource?, uiSource: String?, private val name: String?, private val fuels: String) :
    DetailedAnalyticsEvent("Station_Suggested", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Station_Name" to name, "Fuels" to fuels)
}

/** A station's marker tapped on a map. */
class MarkerTapEvent(source: AnalyticsSource?, uiSource: String?, private val stationId: Int, private val primary: Boolean, private val type: String) :
    DetailedAnalyticsEvent("Map_Marker_Tapped", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Station_ID" to stationId.toString(), "Primary" to primary.toString(), "Type" to type)
}

/** A restaurant's pin tapped on a map. */
class MapPinEvent(source: AnalyticsSource?, uiSource: String?, private val venueId: Int) :
    DetailedAnalyticsEvent("Map_Pin_Tapped", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Venue_ID" to venueId.toString())
}

/** A station opened from a list or map, with its rank and what it showed. */
class StationTapEvent(source: AnalyticsSource?, uiSource: String?, private val rank: Int, private val brand: String?, private val type: String,
                      private val fuelType: String?, private val price: String?, private val features: String?) :
    DetailedAnalyticsEvent("Station_Tapped", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Rank" to rank.toString(), "Brand" to brand, "Type" to type,
        "Fuel_Type" to fuelType, "Price" to price, "Features" to features)
}
