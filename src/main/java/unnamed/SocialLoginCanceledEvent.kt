package unnamed

/** A social sign-in that did not end in a member, with why. */
class SocialLoginCanceledEvent(source: AnalyticsSource, uiSource: String?, network: SocialAuthEvent.SocialNetwork, private val errorType: SocialErrorType) :
    SocialAuthEvent("Social_Login_Canceled", source, uiSource, network) {
    enum class SocialErrorType { SOCIAL_NETWORK_USER_CANCELED }

    override fun getDetailsMap(): Map<String, String> = super.getDetailsMap() + ("Error_Type" to errorType.name)
}
