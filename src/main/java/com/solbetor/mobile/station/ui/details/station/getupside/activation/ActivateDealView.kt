/*
 * Draws the deal activation panel: a title, side discount text, a progress bar, and an activate
 * button with a help icon. Each setter looks its child up by id on every call and changes just one
 * part. Callers combine the setters to express a state such as loading or activated. The trailing
 * aliases flip or rename arguments for the details screen.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.activation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.solbetor.mobile.common.utils.disable
import com.solbetor.mobile.common.utils.enable
import com.solbetor.mobile.common.utils.setVisible
import com.solbetor.mobile.station.R

internal class ActivateDealView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.getupside_view_activate_deal, this, true)
        // Stacks the inflated children vertically; a LinearLayout otherwise lays them out
        // horizontally.
        orientation = VERTICAL
    }

    /**
     * Each call replaces any earlier listener on the button and the icon, because a view keeps
     * only one click listener.
     */
    fun setClickListeners(activateDealClick: () -> Unit, helpClickCallback: () -> Unit) {
        findViewById<AppCompatButton>(R.id.activateDealButton).setOnClickListener { activateDealClick()
        }
        findViewById<ImageView>(R.id.helpIcon).setOnClickListener { helpClickCallback() }
    }

    fun setDiscountVisible(show: Boolean) {
        findViewById<TextView>(R.id.txtDealSideText).setVisible(show)
    }

    fun setProgressVisible(show: Boolean) {
        findViewById<ProgressBar>(R.id.progressBarActivate).setVisible(show)
    }

    /**
     * Enabled state and label are set together, so the text always matches whether the button can
     * be pressed.
     */
    fun setActivateButtonState(shouldActivate: Boolean) {
        if (shouldActivate) {
            findViewById<AppCompatButton>(R.id.activateDealButton).enable()
            findViewById<AppCompatButton>(R.id.activateDealButton).text =
                resources.getString(R.string.reward_discount_center_btn_text_activate)
        } else {
            findViewById<AppCompatButton>(R.id.activateDealButton).disable()
            findViewById<AppCompatButton>(R.id.activateDealButton).text =
                resources.getString(R.string.reward_discount_center_btn_text_activated)
        }
    }

    /**
     * The discount is filled into the title's format argument rather than shown on its own.
     */
    fun setTitleDiscount(discount: String) {
        findViewById<TextView>(R.id.titleView).text =
            resources.getString(R.string.reward_discount_center_title_discount, discount)
    }

    // the forms the details screen calls them by
    fun setListeners(activateDealClick: () -> Unit, helpClickCallback: () -> Unit) = setClickListeners(activateDealClick, helpClickCallback)
    fun setLoading(loading: Boolean) = setProgressVisible(loading)
    fun setOfferText(offerText: String) = setTitleDiscount(offerText)
    /**
     * The flag is inverted: activated true disables the button and shows the activated label;
     * false re-enables it with the activate label.
     */
    fun setDealActivated(activated: Boolean) = setActivateButtonState(!activated)
}
