package unnamed

/** A tap on a button of the older screens, with the row it stands on (-1 for none) and whether it was on. */
class ButtonEvent(source: AnalyticsSource, uiSource: String?, private val position: Int, private val checked: Boolean) :
    BaseAnalyticsEvent("Button_Clicked", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Position" to position.toString(), "Checked" to checked.toString())
}
