package unnamed

/** A social account with no member: it needs a registration, or its email is already a member's. */
class SocialLoginEvent(source: AnalyticsSource, uiSource: String?, network: SocialAuthEvent.SocialNetwork, private val emailInUse: Boolean) :
    SocialAuthEvent("Social_Login_Unregistered", source, uiSource, network) {
    override fun getDetailsMap(): Map<String, String> = super.getDetailsMap() + ("Email_In_Use" to emailInUse.toString())
}
