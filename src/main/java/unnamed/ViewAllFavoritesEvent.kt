package unnamed

/** The home favourites' card that opens all favourites was tapped: the card, the screen and the user's state. */
class ViewAllFavoritesEvent(
    source: AnalyticsSource?,
    uiSource: String?,
    private val cardName: String,
    private val screenName: String?,
    private val userState: String
) : BaseAnalyticsEvent("View_All_Favorites_Clicked", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Card_Name" to cardName, "Screen_Name" to screenName, "User_State" to userState)
}
