package unnamed

/** A member signed in through a social network on an older sign-in screen. */
class LoginEvent(source: AnalyticsSource, uiSource: String?, network: SocialAuthEvent.SocialNetwork) :
    SocialAuthEvent("Login_Completed", source, uiSource, network)
