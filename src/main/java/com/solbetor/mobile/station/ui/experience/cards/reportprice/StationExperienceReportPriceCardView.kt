/*
 * Displays the station experience card that asks the user to report prices. Throttled taps on its
 * call-to-action button go to the injected presenter, which drives the card back through the
 * delegate methods below. Injection must finish in init before the lifecycle owner or the
 * presenter is touched. The click subscription is kept until the owner reaches ON_DESTROY. The
 * icon is loaded once at construction, and showNotCompleted or showCompleted then switch the
 * title, subtitle colour and button between the pending and done states.
 */
package com.solbetor.mobile.station.ui.experience.cards.reportprice

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.experience.cards.BaseStationExperienceCardView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.ViewInjector
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilderDelegate

class StationExperienceReportPriceCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseStationExperienceCardView(context, attrs, defStyle), LifecycleObserver,
    StationExperienceReportPriceCardDelegate {

    companion object {
        const val ICON_URL = "https://images.solbetor.com/di/shared/experience/report-prices.png"
    }

    interface Listener {
        fun openPriceReport(station: WsStation)
    }

    /**
     * Both fields are lateinit and are filled by ViewInjector.inject in init, so reading either
     * before that call throws.
     */
    @Inject internal lateinit var presenter: StationExperienceReportPriceCardPresenter
    @Inject internal lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Holds the button click subscription so onDestroy can cancel it.
     */
    private var disposable: Disposable? = null

    init {
        ViewInjector.inject(this)

        val ctaButton = findViewById<AppCompatButton>(R.id.ctaButton)
        // throttleFirst passes the first tap and drops others within the next 300 ms, so taps at 0
        // ms and 150 ms call the presenter once.
        disposable = ctaButton.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { presenter.onPriceReportCardClick() }

        // Registering this observer makes onDestroy run when the owner is destroyed, which
        // releases the click subscription.
        lifecycleOwner.lifecycle.addObserver(this)

        // The same pixel size goes into the requested image URL's width and height and into the
        // decode override, so the fetched image matches the icon view.
        val iconTargetDimen = resources.getDimensionPixelSize(R.dimen.station_experience_icon_size)
        ImageLoader.with(context.applicationContext)
            .load(ImageUrlBuilderDelegate().buildUrl(ICON_URL, "$iconTargetDimen", "$iconTargetDimen"))
            .override(iconTargetDimen, iconTargetDimen)
            .setInitialThumbnailResId(R.drawable.blue_grey_circle)
            .into(findViewById<ImageView>(R.id.iconImageView))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposable?.dispose()
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // Requires the view's context to implement AnalyticsSource; any other context makes this
        // cast throw ClassCastException.
        return context as AnalyticsSource
    }

    override fun showNotCompleted() {
        setValues(null, false)
    }

    override fun showCompleted() {
        setValues(R.drawable.ic_checkmark_small, true)
    }

    override fun setFuelTypes(fuelTypes: String, isCompleted: Boolean) {
        setSubtitleText(fuelTypes, isCompleted)
    }

    override fun hideCard() {
        ViewUtils.hide(this)
    }

    /**
     * A null iconRes leaves the current icon unchanged, which is what showNotCompleted relies on.
     */
    private fun setValues(iconRes: Int?, isCompleted: Boolean) {

        if (iconRes != null) {
            setIconImageDrawable(iconRes)
        }

        val title = resources.getString(R.string.price_report_card_title)
        setTitleText(title, isCompleted)

        setSubtitleTextColor(isCompleted)

        // Only the completed branch sets the blue button background; the other branch changes only
        // the button text.
        if (isCompleted) {
            val dismiss = resources.getString(R.string.button_dismiss_card)
            setCtaText(dismiss)
            findViewById<AppCompatButton>(R.id.ctaButton).setBackgroundResource(R.drawable.button_blue)
        } else {
            val upperButtonText = resources.getString(R.string.price_report_card_title)
            setCtaText(upperButtonText)
        }
    }
}
