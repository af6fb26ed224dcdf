/*
 * Shows a screen saying that no models matched a chosen year and make, and passes each user action
 * to an injected presenter. createIntent packs the year and make into extras. onInitializeViews
 * reads them back, hands them to the presenter and wires the change-make button. The presenter
 * answers through the view interface by calling showDescription or openEditModelOnly.
 */
package com.solbetor.mobile.garage.ui.modals.nomodels

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.LayoutIds3
import unnamed.MenuRes
import unnamed.StringIds2
import unnamed.ViewIds3

class NoModelsFoundActivity : BaseActivity(), NoModelsFoundView {
    @Inject
    lateinit var presenter: NoModelsFoundPresenter

    override val analyticsContext = "Garage"

    override fun getAppBarLayout(): AppBarLayout? = findViewById(ViewIds3.appbar)

    override fun getToolbar(): Toolbar? = findViewById(ViewIds3.toolbar)

    override fun getLayoutId(): Int = LayoutIds3.activity_vehicle_no_models_found

    override val screenName = "No_Modals_Found"

    override fun onInitializeViews() {
        super.onInitializeViews()

        // The bound reference reads presenter at this point, so injection must be complete before
        // onInitializeViews runs or the lateinit property throws.
        ViewUtils.setClickListener(
                findViewById<StyledAppCompatButton>(ViewIds3.change_make_button),
                null,
                presenter::onManuallyEnterVehicleButtonClicked
        )
        // With no extras at all the presenter never gets vehicle info. A missing year reads as 0
        // and a missing make as "Unknown".
        intent.extras?.let {
            presenter.setVehicleInfo(it.getInt(EXTRA_VEHICLE_YEAR), it.getString(EXTRA_VEHICLE_MAKE, "Unknown"))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.no_model_found_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds3.menu_done -> presenter.onDoneClicked()
        }
        // Done still falls through to the superclass, so the value returned is the superclass's
        // answer, not a sign that the item was consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun showDescription(year: Int, make: String) {
        // The resource's placeholders are filled in argument order, make first and then year, for
        // example "Honda" then 2015.
        findViewById<TypeFaceTextView>(ViewIds3.description).text = getString(StringIds2.no_models_modal_description)
                .format(make, year)
    }

    override fun openEditModelOnly() {
        startActivity(EditVehicleActivity.newIntent(this, manuallyEnteredValue = "Model_Only"))
    }

    /**
     * The getter returns the activity itself, so this compiles only because the activity is an
     * AnalyticsSource.
     */
    override val analyticsSource: AnalyticsSource
        get() = asActivity()

    fun asActivity(): NoModelsFoundActivity = this

    companion object IntentFactory {

        private const val EXTRA_VEHICLE_YEAR = "extra-vehicle-year"

        private const val EXTRA_VEHICLE_MAKE = "extra-vehicle-make"

        /**
         * The extra keys are private, so this factory is the only code shown that builds the
         * extras onInitializeViews reads back.
         */
        fun createIntent(context: Context, year: Int, makeName: String): Intent =
                Intent(context, NoModelsFoundActivity::class.java)
                        .apply {
                            putExtra(EXTRA_VEHICLE_YEAR, year)
                            putExtra(EXTRA_VEHICLE_MAKE, makeName)
                        }

    }

}
