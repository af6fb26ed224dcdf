package coupondetails

import app.events.ViewIntent
import app.events.ViewModel
import app.phonekey.PhoneKeyTileViewModel
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsArguments
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsEvent
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsExternalEvent
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsViewState
import loyalty.AnalyticsTracker

/**
 * The coupon details screen as its React Native handler holds it (written from `CouponDetailsViewModelHandler`):
 * its arguments, intents and events, and the phone-number tile and receipt-scan button it routes their intents to.
 */
internal interface CouponDetailsViewModel : ViewModel<CouponDetailsArguments, CouponDetailsEvent, CouponDetailsViewState, CouponDetailsExternalEvent> {
    fun setArguments(arguments: CouponDetailsArguments)
    fun sendViewIntent(intent: ViewIntent)
    fun sendEvent(event: CouponDetailsEvent)
    fun phoneKeyStore(): PhoneKeyTileViewModel
    fun braleVoStore(): AnalyticsTracker
}
