/*
 * Shows a station experience card for paying with the wallet. Its dependencies are injected,
 * throttled CTA taps go to the presenter, and a circular icon is loaded from a sized URL. Callers
 * use the delegate methods to show or hide the card, switch between completed and not-completed
 * text, and open a how-to-pay dialog whose confirmation is reported to the presenter. The subtitle
 * embeds a per-gallon discount read from the wallet status. On the lifecycle owner's destroy event
 * the click subscription is disposed and the dialog dismissed.
 */
package com.solbetor.mobile.station.ui.experience.cards.pay

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.experience.cards.BaseStationExperienceCardView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.AnyToUnit
import unnamed.ImageUrlUtils
import unnamed.RxView
import unnamed.ViewInitializer
import com.solbetor.mobile.common.utils.ViewUtils

/**
 * Station experience card that offers paying with the wallet and explains
 * how to pay in a dialog.
 */

class StationExperiencePayCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseStationExperienceCardView(context, attrs, defStyle), LifecycleObserver,
        StationExperiencePayCardDelegate {

    /**
     * These lateinit fields are filled by the injection in init, and reading any of them before
     * that throws.
     */
    internal lateinit var presenter: StationExperiencePayCardPresenter
    internal lateinit var walletDataHolder: WalletDataHolder
    internal lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Holds the CTA click subscription so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    /**
     * Built lazily, so the dialog is only created on first access, whether from
     * openPayAndSaveDialog or onDestroy.
     */
    private val materialDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(context)
                .iconRes(R.drawable.learn_more_pwgb_card)
                .title(R.string.how_to_pay_modal_title)
                .content(R.string.how_to_pay_modal_description)
                .positiveText(R.string.button_got_it)
                .onPositive { dialog, _ ->
                    presenter.onHowToPayConfirmed()
                    // The presenter is told about the confirmation before the dialog closes.
                    dialog.dismiss()
                }
                .build()
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // The cast throws ClassCastException if the hosting context does not implement
        // AnalyticsSource.
        return context as AnalyticsSource
    }

    init {
        // Must run before the next line and the click handler, since both rely on injected
        // lateinit fields.
        ViewInitializer.inject(this)
        lifecycleOwner.lifecycle.addObserver(this)

        val ctaButton: AppCompatButton = findViewById(R.id.ctaButton)
        // throttleFirst passes the first tap and drops any others within 300 ms, so taps at 0 ms
        // and 200 ms give one onCtaClicked call.
        disposable = RxView.clicks(ctaButton)
                .map(AnyToUnit)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter.onCtaClicked()
                }

        // The same pixel size is requested in the URL and in override, so the image is fetched and
        // decoded at the displayed size.
        val iconSize = resources.getDimensionPixelSize(R.dimen.station_experience_icon_size)
        ImageLoader.with(getContext().applicationContext)
                .asBitmap()
                .load(ImageUrlUtils.withSize(ICON_URL, iconSize, iconSize))
                .override(iconSize, iconSize)
                .placeholder(R.drawable.blue_grey_circle)
                .circleCrop()
                .into(findViewById<ImageView>(R.id.iconImageView))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stops further CTA taps from reaching the presenter after destroy.
        disposable?.dispose()
        materialDialog.dismiss()
    }

    override fun showPayCard() {
        ViewUtils.show(this)
    }

    override fun hidePayCard() {
        ViewUtils.hide(this)
    }

    override fun showNotCompleted() {
        setValues(null, false)
    }

    override fun showCompleted() {
        setValues(R.drawable.ic_checkmark_small, true)
    }

    override fun openPayAndSaveDialog() {
        materialDialog.show()
    }

    /**
     * A null iconRes leaves the current icon untouched, and isCompleted is passed on to the title
     * and subtitle setters.
     */
    private fun setValues(iconRes: Int?, isCompleted: Boolean) {
        iconRes?.let {
            setIconImageDrawable(it)
        }
        val title = resources.getString(R.string.pay_card_title)
        setTitleText(title, isCompleted)
        val subtitle = resources.getString(R.string.pay_card_subtitle, getDiscount())
        setSubtitleText(subtitle, isCompleted)
        if (isCompleted) {
            val ctaText = resources.getString(R.string.button_dismiss_card)
            setCtaText(ctaText)
            // Only the completed branch sets the button background, and the other branch leaves
            // whatever background is already there.
            findViewById<AppCompatButton>(R.id.ctaButton).setBackgroundResource(R.drawable.button_blue)
        } else {
            val ctaText = resources.getString(R.string.button_station_xp_how_to_pwgb)
            setCtaText(ctaText)
        }
    }

    /**
     * Turns the first program's per-gallon discount into a whole number by multiplying by 100 and
     * truncating, so "0.25" becomes 25 and "0.259" also becomes 25.
     */
    private fun getDiscount(): String {
        walletDataHolder.walletStatus()?.programs?.let {
            if (it.isNotEmpty()) {
                val discount = it.first().perGallonDiscount
                discount?.let {
                    try {
                        return ((it.toDouble() * 100).toInt()).toString()
                    } catch (e: NumberFormatException) {
                        // no-op - return fallback discount
                    }
                }
            }
        }
        // Reached when there is no wallet status, no programs, an empty list, a null discount, or
        // a discount that does not parse as a number.
        return "5"
    }

    companion object {
        const val ICON_URL = "https://images.example/di/shared/experience/pay-and-save.png"
    }
}
