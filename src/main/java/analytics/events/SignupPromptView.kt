package analytics.events

/** The sign-up prompt shown to a signed-out shopper, with the tap that opened it (e.g. "Add to Cart"). */
data class SignupPromptView(
    val originatingTap: String,
) : AnalyticsEvent(
    name = "signup_prompt_view",
    parameters = mapOf("originatingTap" to originatingTap),
)
