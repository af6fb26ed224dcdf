/*
 * Shows the parking introduction screen, whose content is decided entirely by
 * ParkingIntroductionPresenter. The activity wires its two buttons to presenter callbacks and
 * exposes methods that the presenter calls to show or hide the incentive section and to fill in
 * text. Values from the presenter are inserted as format arguments into string resources, not
 * shown raw.
 */
package com.solbetor.mobile.parking.introduction

import android.content.Context
import android.content.Intent

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.show

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_parking_introduction.*

import unnamed.LayoutIds
import unnamed.ParkingStrings

class ParkingIntroductionActivity : BaseActivity(), ParkingIntroductionView {

    override val screenName: String = "Parking_Introduction_Modal"

    override val analyticsContext: String = "Parking"

    /**
     * Both getters return null, so this screen gives BaseActivity no toolbar and no app bar.
     */
    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): Nothing? = null

    override fun getLayoutId(): Int {
            return LayoutIds.activity_parking_introduction
        }

    /**
     * This must be injected before onInitializeViews runs, because the button bindings below take
     * method references on it, and reading a lateinit before it is set throws.
     */
    @Inject
    internal lateinit var presenter: ParkingIntroductionPresenter

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The method references capture the presenter instance present at this moment, so a later
        // reassignment of the field would not change these handlers.
        gotItButton.onClick(null, presenter::onGotItButtonClicked)
        learnMore.onClick(null, presenter::learnMoreButtonClicked)
    }

    override fun showIncentiveSection() {
        firstTimeIncentiveSection.show()
    }

    override fun hideIncentiveSection() {
        firstTimeIncentiveSection.hide()
    }

    override fun showGasBackPercentage(gasBackPercentage: String) {
        // The presenter passes "5" when the feature has no payload, so this always gets a non-null
        // argument.
        gasbackDescription.text = getString(ParkingStrings.gasBackDescriptionText, gasBackPercentage)
    }

    override fun showFirstTimeIncentive(incentiveValue: String) {
        firstTimeIncentiveTextView.text = getString(ParkingStrings.firstTimeIncentiveText, incentiveValue)
    }

    override fun openLink(link: String) {
        BrowserUtils.openUrl(this, link)
    }

    companion object {

        /**
         * The intent carries no extras, because the presenter reads everything it needs from
         * features and the wallet holder.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ParkingIntroductionActivity::class.java)
        }

    }
}
