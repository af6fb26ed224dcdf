package analytics.events

/** The cashback e-mail entry was tapped. */
class CashbackEmailTap : AnalyticsEvent(name = "cashback_email_tap", parameters = emptyMap())
