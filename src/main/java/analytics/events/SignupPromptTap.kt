package analytics.events

/** A tap on the sign-up prompt's buttons ("Sign Up or Sign In", "Not Now"). */
data class SignupPromptTap(
    val tapType: String,
) : AnalyticsEvent(
    name = "signup_prompt_tap",
    parameters = mapOf("tapType" to tapType),
)
