/*
 * Renders one parking quote as a card and passes layout and click events to its presenter. Callers
 * must set lifecycleOwner, displayUtils and presenter before binding clicks, sliding or the first
 * layout pass. bindBookingClicks hands the quote to the presenter, which feeds it back through
 * bindQuote and showQuote. That call also wires taps to the listener and slides the card into
 * place, while slideOut moves it down again.
 */
package com.solbetor.mobile.parking.search.parkingcardview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote
import java.util.concurrent.TimeUnit
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.SchedulerProvider
import unnamed.ViewBinder
import unnamed.ViewIds
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ParkingLocationCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr), ParkingLocationCardViewDelegate {
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var displayUtils: DisplayUtils
    lateinit var presenter: ParkingLocationCardViewPresenter

    init {
        LayoutInflater.from(context).inflate(LayoutIds.parking_location_card_view, this, true)
        ViewBinder.bind(this)
        setBackgroundResource(DrawableIds.card_background)
    }

    private val clickDisposables = CompositeDisposable()
    override fun showQuote(quote: ParkingQuote) {
        // Clears any earlier load on the image view first, so a reused card does not keep the
        // previous quote's image.
        Glide.with(this).clear(findViewById<ImageView>(ViewIds.locationImage))
        Glide.with(this).load(quote.imageUrl).apply(RequestOptions.centerCropTransform()).into(findViewById<ImageView>(ViewIds.locationImage))
    }

    override fun strikeOriginalPrice() {
        // ORs in the strike-through flag so the text's other paint flags are kept.
        findViewById<TypeFaceTextView>(ViewIds.originalPrice).paintFlags = findViewById<TypeFaceTextView>(ViewIds.originalPrice).paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
    }

    override fun onFirstLayout() {
        // Reports the height once: the listener removes itself after the first global layout, when
        // the height has been measured.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                presenter.updateCardHeight(height)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun bindQuote(quote: ParkingQuote, gasback: Double) {
        findViewById<TypeFaceTextView>(ViewIds.addressTitle).text = quote.title
        findViewById<TypeFaceTextView>(ViewIds.addressLine1).text = quote.address?.line1
        // A null or non-numeric price shows as 0.00; otherwise two decimals are shown, so 7.5
        // becomes 7.50.
        findViewById<TypeFaceTextView>(ViewIds.price).text = context.getString(ParkingStrings.price_format,
            "%.2f".format(quote.price?.toDoubleOrNull() ?: 0.0)
        )
        findViewById<TypeFaceTextView>(ViewIds.gasbackAmount).text = context.getString(ParkingStrings.gasback_amount,
            gasback)
    }

    fun slideOut() {
        // Moves the card 280 dp below its resting place; bindBookingClicks resets the translation
        // to 0.
        animate().translationY(displayUtils.dpToPx(280F, context).toFloat())
    }

    fun bindBookingClicks(quote: ParkingQuote, bookClickListener: (String) -> Unit) {
        presenter.updateQuote(quote)
        // Drops the handlers bound for an earlier quote, so a tap acts only on the current one;
        // clear keeps the container usable for the adds below.
        clickDisposables.clear()
        clickDisposables.addAll(
            RxUtils.toObservable(RxView.clicks(findViewById<Button>(ViewIds.bookThisSpotButton)))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({
                    // When the quote has no book URL, the tap does nothing.
                    quote.bookUrl?.let { presenter.notifyBookClick(it, bookClickListener) }
                }),
            RxUtils.toObservable(RxView.clicks(this))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({
                    quote.bookUrl?.let { presenter.notifyBookClick(it, bookClickListener) }
                })
        )
        ViewUtils.show(this)
        animate().translationY(0F)
    }

    override fun setOriginalPrice(price: String) {
        ViewUtils.show(findViewById<TypeFaceTextView>(ViewIds.originalPrice))
        findViewById<TypeFaceTextView>(ViewIds.originalPrice).text =
            context.getString(ParkingStrings.price_format, "%.2f".format(price.toDouble()))
    }

    override fun hideOriginalPrice() {
        ViewUtils.hide(findViewById<TypeFaceTextView>(ViewIds.originalPrice))
    }

    override fun disposeClicks() {
        clickDisposables.dispose()
    }
}
