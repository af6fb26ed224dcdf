/*
 * Starts a receipt re-upload for one claimed offer once its lifecycle owner is created. If loyalty
 * is disabled or the offer id is blank, it shows a default toast and finishes. Otherwise it stores
 * a claimed offer whose dates come from the optional epoch-second strings, then starts receipt
 * capture. Capture success opens receipt verification with the image path, and capture failure
 * shows the error toast. Both outcomes finish the view, and the listener is cleared on destroy.
 */
package com.solbetor.mobile.station.ui.details.receipt.reupload

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.apis.ClaimedFuelDiscountOfferWithStationId
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.ReceiptCaptureManager
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

class ReuploadReceiptPresenter(private val view: ReuploadReceiptView,
                               private val receiptCapture: ReceiptCaptureManager,
                               private val dataManager: DataManagerDelegate,
                               lifecycleOwner: LifecycleOwner,
                               private val offerId: String,
                               private val startDate: String?,
                               private val endDate: String?
) : DefaultLifecycleObserver {

    init {
        // Registering here is what makes onCreate run. If the owner is already past CREATED, the
        // lifecycle replays onCreate to this observer on registration.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // For example, with startDate "0" and endDate null, the offer starts at the epoch in the
        // system zone and the last two dates become now plus four days and now plus twenty days. A
        // non-numeric date string makes toLong throw here.
        if (!dataManager.isLoyaltyEnabled() || offerId.isBlank()) {
            view.showDefaultToast()
            view.finish()
            return
        }

        // The end date is used for both of the last two dates; only their fallbacks differ
        val offer = LoyaltyApi.ClaimedFuelDiscountOffer(
            offerId, emptyList(), "unknown",
            startDate?.let { startUnix ->
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(startUnix.toLong()), ZoneId.systemDefault())
            } ?: OffsetDateTime.now().minusDays(1),
            endDate?.let { endUnix ->
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(endUnix.toLong()), ZoneId.systemDefault())
            } ?: OffsetDateTime.now().plusDays(4),
            endDate?.let { endUnix ->
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(endUnix.toLong()), ZoneId.systemDefault())
            } ?: OffsetDateTime.now().plusDays(20)
        )

        // The offer is stored before capture starts, so whatever reads it during verification
        // finds this offer rather than an earlier one.
        dataManager.setClaimedFuelDiscountOffer(ClaimedFuelDiscountOfferWithStationId(-1, offer))

        // Both callbacks finish this view, so a single capture attempt ends the re-upload either
        // way.
        receiptCapture.listener = object : ReceiptCaptureManager.Listener {
            override fun onSuccess(pathToImage: String) {
                view.openReceiptVerification(pathToImage)
                view.finish()
            }

            override fun onError(error: String) {
                view.showErrorToast(error)
                view.finish()
            }
        }

        receiptCapture.start()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Dropping the listener stops a late capture result from calling into a view that has
        // already been destroyed.
        receiptCapture.listener = null
    }
}
