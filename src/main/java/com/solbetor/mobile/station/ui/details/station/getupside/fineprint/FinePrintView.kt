/*
 * Shows a station deal's fine print, with a button that toggles between a short and a full form.
 * bindStation hands the station to the presenter. The presenter is driven through the two show
 * methods, each of which sets the details text and a matching button label. Taps on either the
 * text or the button reach the same presenter handler, and the subscriptions last from attach to
 * detach.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.fineprint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.station.R
import javax.inject.Inject
import unnamed.DisposableBag
import unnamed.ViewBinder
import unnamed.addTo

internal class FinePrintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),
    FinePrintVisualInterface {

    /**
     * Used by both click handlers and by bindStation, so it must be set before either runs.
     */
    @Inject
    internal lateinit var presenter: FinePrintPresenter

    private val bindings = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_get_upside_fine_print, this, true)
        ViewBinder.bind(this)
    }

    /**
     * The short text is placed inside the closed-toggle format string, and the button gets the
     * gas-only disclaimer label.
     */
    override fun showContractedText(contractedText: String) {
        findViewById<AppCompatTextView>(R.id.finePrintDetails).text =
            context.getString(R.string.reward_discount_toggle_text_closed, contractedText)
        findViewById<AppCompatTextView>(R.id.finePrintButton).text =
            context.getString(R.string.reward_discount_disclaimer_text_gas_only)
    }

    /**
     * The full text is shown as is, with no format wrapper, and the button switches to the open
     * label.
     */
    override fun showExpandedText(expandedText: String) {
        findViewById<AppCompatTextView>(R.id.finePrintDetails).text = expandedText
        findViewById<AppCompatTextView>(R.id.finePrintButton).text =
            context.getString(R.string.reward_discount_disclaimer_text_open)
    }

    fun bindStation(station: WsStation?) {
        presenter.updateStation(station)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both the details text and the button route to onDetailsClicked, so tapping either has
        // the same effect.
        findViewById<AppCompatTextView>(R.id.finePrintDetails).clicks(bindings) { presenter.onDetailsClicked() }
        findViewById<AppCompatTextView>(R.id.finePrintButton).clicks(bindings) { presenter.onDetailsClicked() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases both click subscriptions made in onAttachedToWindow.
        bindings.dispose()
    }
}
