package unnamed

/** A station of a home card was tapped (its details open): the station, its type, the list's sort, its price and the price's age. */
class StationClickEvent(
    source: AnalyticsSource,
    uiSource: String?,
    private val stationId: Int,
    private val stationName: String,
    private val stationType: String,
    private val sortType: String,
    private val price: String,
    private val priceAge: String
) : DetailedAnalyticsEvent("Station_Details_Opened", source, uiSource) {
    private var action: String? = null

    /** The older station map's row: the station and what was done with it (e.g. "Google_Maps"). */
    constructor(source: AnalyticsSource, uiSource: String?, stationId: Int, action: String) :
        this(source, uiSource, stationId, "", "", "", "", "") { this.action = action }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("Station_ID", stationId.toString())
        put("Station_Name", stationName)
        put("Station_Type", stationType)
        put("Sort_Type", sortType)
        put("Price", price)
        put("Price_Age", priceAge)
        action?.let { put("Action", it) }
    }
}
