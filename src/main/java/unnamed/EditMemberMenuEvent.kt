package unnamed

/** A tap on the older profile's edit button. */
class EditMemberMenuEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Edit_Member_Clicked", source, uiSource)
