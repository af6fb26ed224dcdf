/*
 * Drives one parking card from its view model. Quotes stored through updateQuote come back through
 * quoteData while the owner is active. Each one becomes the card's text, its gas-back amount, an
 * optional struck-through original price and an image. The first layout's height reaches the view
 * model through updateCardHeight, and onDestroy makes the view drop its click subscriptions.
 */
package com.solbetor.mobile.parking.search.parkingcardview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.feature.ParkingFirstBookingIncentiveFeature
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote
import unnamed.ViewModelDelegate

class ParkingLocationCardViewPresenter(private val delegate: ParkingLocationCardViewDelegate,
                                       private val viewModelDelegate: ViewModelDelegate,
                                       private val lifecycleOwner: LifecycleOwner,
                                       private val walletDataHolder: WalletDataHolder,
                                       private val parkingFirstBookingIncentiveFeature: ParkingFirstBookingIncentiveFeature,
                                       private val parkingFeature: ParkingFeature) : DefaultLifecycleObserver {
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(ParkingLocationCardViewModel::class.java) as ParkingLocationCardViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun computeGasBackAmount(currentGasBackAmount: Double): Double {
        // A missing wallet status or parking count counts as zero bookings, which makes the user
        // eligible for the bonus.
        val elapsedParkingBookings = walletDataHolder.walletStatus?.parking?.count ?: 0
        // For a 20.00 quote with no multiplier payload, the base is 20 × 0.05 = 1.0; with the
        // feature on, no bookings and no payload, this returns 6.0.
        return if (parkingFirstBookingIncentiveFeature.isEnabled() && elapsedParkingBookings == 0) {
            // first booking bonus, 5 when the feature has no payload
            val bonusIncentiveAmount =
                parkingFirstBookingIncentiveFeature.payload?.incentiveAmount() ?: "5".toDouble()
            currentGasBackAmount + bonusIncentiveAmount
        } else {
            currentGasBackAmount
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        delegate.disposeClicks()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        delegate.strikeOriginalPrice()
        viewModel.quoteData.observe(lifecycleOwner, Observer {
            it?.let {
                delegate.bindQuote(it, computeGasBackAmount(
                    (try {
                        it.price?.toDouble() ?: 0.0
                    } catch (e: NumberFormatException) {
                        0.0
                    }) * (parkingFeature.payload?.gasBackMultiplier?.toDoubleOrNull()
                        ?: 0.05)))
                // Hidden for every quote first, so a reused card never keeps the previous quote's
                // original price.
                delegate.hideOriginalPrice()

                it.originalPrice?.let { price ->
                    try {
                        // Shown only when strictly higher, as 25 against 20; equal values or a
                        // failed parse leave it hidden.
                        if (price.toDouble() > (it.price?.toDouble() ?: 0.0)) {
                            delegate.setOriginalPrice(price)
                        }
                    } catch (e: NumberFormatException) { }
                }

                delegate.showQuote(it)
            }
        })
        delegate.onFirstLayout()
    }

    fun notifyBookClick(bookUrl: String, bookClickListener: (String) -> Unit) {
        bookClickListener.invoke(bookUrl)
    }

    fun updateCardHeight(height: Int) {
        viewModel.updateHeight(height)
    }

    fun updateQuote(quote: ParkingQuote) {
        viewModel.quoteData.value = quote
    }
}
