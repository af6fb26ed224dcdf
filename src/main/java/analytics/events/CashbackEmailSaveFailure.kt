/*
 * Logged when saving the cashback e-mail fails, with errorReason as parameter.
 */
package analytics.events

data class CashbackEmailSaveFailure(
    val errorReason: String,
) : AnalyticsEvent(
    name = "cashback_email_save_failure",
    parameters = mapOf("errorReason" to errorReason),
)
