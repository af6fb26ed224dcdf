/*
 * Inflates the trip-landing layout into a scroll view and, on bind, wires its carousel, join
 * button and disclaimer to callbacks supplied by the caller. bind hands the carousel callback to
 * the gallery before populating it, attaches the join button's click listener, sets the disclaimer
 * text and then adds a clickable link to that same text view. All behaviour comes from the lambdas
 * passed to bind; the view keeps no state of its own.
 */
package com.solbetor.mobile.trips.home.view.triplanding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.feature.entities.DrivesIncentivePayload
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.Link
import com.solbetor.mobile.common.utils.ClickableSpanController
import unnamed.ColorIds
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds

class TripLandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    init {
        // Attaching to this view makes the inflated root its child, and a ScrollView takes only
        // one direct child, so the layout needs a single root.
        LayoutInflater.from(context).inflate(LayoutIds.view_trip_landing, this, true)
    }

    private fun createDisclaimerLink(
        tripsOpenPrivacyPolicy: (String) -> Unit
    ): Link {
        val disclaimerLink = Link(context.getString(StringIds.linkText)).apply {
            setLinkColor(ContextCompat.getColor(context, ColorIds.linkColor))
            setUnderlined(false)
            setBold(true)
            setListener(object : Link.LearnMoreListener {
                // The clicked text is ignored; the callback always gets the privacy-policy link
                // string resource, whichever link was tapped.
                override fun onLinkClicked(linkText: String?) =
                    tripsOpenPrivacyPolicy.invoke(context.getString(StringIds.privacyPolicyLink))
            })
        }
        return disclaimerLink
    }

    private fun setDisclaimerText(countryUtilsDelegate: AppUtils) {
        findViewById<TextView>(ViewIds.joinDrivesDisclaimer).apply {
            // Any text set in the layout is replaced by the disclaimer string resource each time
            // bind runs.
            text = context.getString(StringIds.disclaimer)
        }
    }

    fun bind(
        tripsLandingCtaClicked: () -> Unit,
        joinDrivesDisclaimerClicked: (String) -> Unit,
        drivesOnboardingCarousalCardDisplayed: (Int) -> Unit,
        countryUtilsDelegate: AppUtils,
        drivesIncentives: DrivesIncentivePayload?
    ) {
        findViewById<TripLandingViewGallery>(ViewIds.tripLandingGallery).apply {
            setCarouselCallback(drivesOnboardingCarousalCardDisplayed)
            populate(drivesIncentives)
        }
        findViewById<Button>(ViewIds.joinDrivesCta).apply {
            setOnClickListener(TripLandingCtaListener(tripsLandingCtaClicked))
        }
        // This runs before the span controller below is given the same TextView, so the controller
        // sees the disclaimer string rather than the layout's initial text.
        setDisclaimerText(countryUtilsDelegate)
        ClickableSpanController.forTextView(findViewById<TextView>(ViewIds.joinDrivesDisclaimer)).apply {
            addLink(createDisclaimerLink(joinDrivesDisclaimerClicked))
            build()
        }
    }
}
