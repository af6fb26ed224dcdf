/*
 * Shows a three-choice modal that hands every button press to the injected presenter and lets that
 * presenter drive navigation back through the AbandonDialogView callbacks. Clicks flow out as
 * primaryClicked, secondaryClicked or tertiaryClicked, and the presenter answers by calling
 * openVinIntroduction or openEditVehicle, each of which starts the next screen. The presenter is
 * read only inside click lambdas, so it is touched when a button is pressed, not while the views
 * are wired.
 */
package com.solbetor.mobile.garage.ui.modals.abandondialog

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.safeSetOnClickListener
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity
import com.solbetor.mobile.garage.ui.vin.introduction.VinActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.LayoutIds
import unnamed.ViewIds

class AbandonDialogActivity : BaseActivity(), AbandonDialogView {

    companion object {
        /**
         * No extras are attached, so the screen needs no input from its caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AbandonDialogActivity::class.java)
        }
    }

    @Inject
    lateinit var presenter: AbandonDialogPresenter

    override val analyticsContext: String
        get() = "Garage"

    /**
     * asActivity returns this activity, so the activity itself serves as the AnalyticsSource.
     */
    override fun getAnalyticsSource(): AnalyticsSource = asActivity()

    override fun getLayoutId(): Int = LayoutIds.abandon_dialog_activity

    override val screenName: String
        get() = "Car_Make_Abandon_Modal"

    /**
     * The abandon button maps to primaryClicked, back_to_make to secondaryClicked and the
     * nevermind text view to tertiaryClicked. A text view can take a click listener like any
     * button.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()

        val abandonButton = findViewById<AppCompatButton>(ViewIds.abandon_button)
        abandonButton.safeSetOnClickListener(null) { presenter.primaryClicked() }
        val backToMakeButton = findViewById<StyledAppCompatButton>(ViewIds.back_to_make)
        backToMakeButton.safeSetOnClickListener(null) { presenter.secondaryClicked() }
        val nevermindButton = findViewById<TypeFaceTextView>(ViewIds.nevermind)
        nevermindButton.safeSetOnClickListener(null) { presenter.tertiaryClicked() }
    }

    /**
     * Returning null here and from getToolbar reports that this modal has neither an app bar nor a
     * toolbar.
     */
    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    /**
     * This activity is not finished here, so the modal stays on the back stack beneath the VIN
     * screen.
     */
    override fun openVinIntroduction() {
        val intent = VinActivity.createIntent(this)
        startActivity(intent)
    }

    override fun openEditVehicle() {
        // The fixed tag "Make_And_Model" goes to the edit screen as manuallyEnteredValue.
        val intent = EditVehicleActivity.newIntent(this, manuallyEnteredValue = "Make_And_Model")
        startActivity(intent)
    }

    fun asActivity() = this
}
