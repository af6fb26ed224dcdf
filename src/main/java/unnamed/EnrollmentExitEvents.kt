package unnamed

import com.solbetor.mobile.analytics.events.PayEnrollExitEvent
import com.solbetor.mobile.common.di.WalletUtilsDelegate

/** The event of leaving enrolment, with the enrolment configuration the member had. */
object EnrollmentExitEvents {
    fun create(analyticsSource: AnalyticsSource, uiSource: String, walletUtilsDelegate: WalletUtilsDelegate) =
        PayEnrollExitEvent(analyticsSource, uiSource, walletUtilsDelegate.lastWalletStatus)
}
