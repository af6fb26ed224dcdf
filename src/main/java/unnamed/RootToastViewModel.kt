package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.analytics.events.RootToastCTAClickedEvent
import com.solbetor.mobile.analytics.events.RootToastDismissedEvent
import com.solbetor.mobile.analytics.events.RootToastEvent
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.feature.RootToastFeature
import com.solbetor.mobile.common.feature.entities.RootToastCard

/**
 * the root toast (the insurer's quote card) named by its intent: the card the config gives under that name
 * (RootToastFeature), its opening reported (Root_Toast_Opened); the button reports Root_Toast_CTA_Clicked and opens its
 * link; the toast left any other way (the cross, back) reports Root_Toast_Dismissed. With drives on, the link's drives
 * page opens with its ad recorded as the drives attribution's.
 */
class RootToastViewModel(
    cardName: String?,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val drivesDelegate: DrivesDelegate,
    private val deepLinkDelegate: DeepLinkDelegate,
    private val context: Context
) {
    private val card: RootToastCard? = cardName?.let { RootToastFeature.card(it) }
    private var ctaClicked = false
    private val mutableEvents = MutableLiveData<RootToastViewEvent>()

    val cardContent: LiveData<RootToastCard?> = MutableLiveData(card)
    val events: LiveData<RootToastViewEvent> = mutableEvents

    init {
        analyticsDelegate.track(RootToastEvent(analyticsSource, null))
    }

    fun onQuoteViewClicked() {
        ctaClicked = true
        analyticsDelegate.track(RootToastCTAClickedEvent(analyticsSource, "Button"))
        // The result is set before the CTA's handler finishes the screen.
        if (card?.ctaUrl != null && drivesDelegate.isDrivesEnabled) mutableEvents.value = ResultOkEvent
        mutableEvents.value = CtaUrlEvent(card?.ctaUrl)
    }

    fun onCloseClicked() {
        mutableEvents.value = DismissEvent
    }

    fun onFinish() {
        if (!ctaClicked) analyticsDelegate.track(RootToastDismissedEvent(analyticsSource, "Button"))
    }

    fun openDrives(bwoAdId: String, drivesUrl: String) {
        if (bwoAdId.isNotEmpty()) {
            drivesDelegate.setAttributionParams(drivesDelegate.getAttributionParams().apply { put(drivesDelegate.getAdKey(), bwoAdId) })
        }
        deepLinkDelegate.openUrl(context, drivesUrl)
    }

    companion object {
        const val cardNameKey = "card_name"
    }
}
