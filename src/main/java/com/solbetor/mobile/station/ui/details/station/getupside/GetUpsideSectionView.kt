/*
 * Shows the station deal section: an embedded activation panel, a help icon and a fine-print
 * block. The panel is restyled once when the view is created. Clicks are wired on attach and
 * forwarded to the presenter, and all their subscriptions are released together on detach. Station
 * data arrives by two routes: updateStation hands it to this section's presenter, while
 * bindStation passes it to the fine-print view, which has its own presenter. The setters pass
 * straight through to the activation panel, which owns the progress bar, the discount text and the
 * button state.
 */
package com.solbetor.mobile.station.ui.details.station.getupside

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.details.station.getupside.activation.ActivateDealView
import com.solbetor.mobile.station.ui.details.station.getupside.fineprint.FinePrintView
import javax.inject.Inject
import unnamed.DisposableBag
import unnamed.ViewBinder

internal class GetUpsideSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),
    GetUpsideVisualInterface {

    interface FilterSectionView {
        fun onDealActivated()
        fun onHelpOpened()
    }

    /**
     * Must be set before the view attaches, since both click handlers call it.
     */
    @Inject
    internal lateinit var presenter: GetUpsideSectionPresenter

    /**
     * Collects the click subscriptions made on attach, so that one dispose call on detach releases
     * all of them.
     */
    private val bindings = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_reward_discount_section,
            this,
            true
        )
        ViewBinder.bind(this)

        // The panel's own help icon is hidden and its background is dropped so it sits inside this
        // section's layout. Its button label is swapped for the section wording until
        // setActivateButtonState overwrites it.
        findViewById<ActivateDealView>(R.id.activationView).findViewById<ImageView>(R.id.helpIcon).hide()
        findViewById<ActivateDealView>(R.id.activationView).background = null
        findViewById<ActivateDealView>(R.id.activationView).findViewById<AppCompatButton>(R.id.activateDealButton).text =
            resources.getString(R.string.reward_discount_center_btn_text_get_upside)
        findViewById<ActivateDealView>(R.id.activationView).show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        findViewById<ImageView>(R.id.helpIcon).clicks(bindings) {
            presenter.onHelpClicked()
        }
        findViewById<ActivateDealView>(R.id.activationView)
            .findViewById<AppCompatButton>(R.id.activateDealButton).clicks(bindings) { presenter.onActivateClicked() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bindings.dispose()
    }

    override fun bindStation(station: WsStation?) {
        findViewById<FinePrintView>(R.id.rdsDiscount_finePrint).bindStation(station)
    }

    /**
     * A null highlight leaves the title empty, because TextView treats null text as empty.
     * setDefaultTitle restores the stock title.
     */
    override fun setActivationTitle(highlight: String?) {
        findViewById<ActivateDealView>(R.id.activationView)
            .findViewById<TextView>(R.id.titleView).text = highlight
    }

    override fun setDefaultTitle() {
        findViewById<ActivateDealView>(R.id.activationView)
            .findViewById<TextView>(R.id.titleView).text = context.getString(R.string.reward_discount_center_title)
    }

    fun setDiscountVisible(show: Boolean) {
        findViewById<ActivateDealView>(R.id.activationView).setDiscountVisible(show)
    }

    fun setProgressVisible(show: Boolean) {
        findViewById<ActivateDealView>(R.id.activationView).setProgressVisible(show)
    }

    /**
     * True enables the button and gives it the activate label; false disables it and shows the
     * activated label.
     */
    fun setActivateEnabled(shouldActivate: Boolean) {
        findViewById<ActivateDealView>(R.id.activationView).setActivateButtonState(shouldActivate)
    }

    fun updateStation(station: WsStation?) {
        presenter.updateStation(station)
    }

    // the forms the details screen calls them by
    fun setLoading(loading: Boolean) = setProgressVisible(loading)
    /**
     * The flag is inverted: setDealActivated(true) calls setActivateEnabled(false), so the button
     * is disabled and reads as activated.
     */
    fun setDealActivated(activated: Boolean) = setActivateEnabled(!activated)
    fun setDealAvailable(available: Boolean) = setDiscountVisible(available)
}
