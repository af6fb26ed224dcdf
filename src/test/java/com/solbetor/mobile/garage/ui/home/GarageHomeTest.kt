/*
 * Drives the garage home's presenter against the local vehicle service under Robolectric, using a
 * delegate that records calls and real views bound to one shared GarageViewModel. Each test builds
 * a presenter with presenter(), calls onViewAttached, then waits on the view model's viewState
 * before checking the view model, the bound views and the ordered entries in calls. The delegate
 * answers from requestedVehicle and openAddFuelLog, so a test sets them before attaching. Every
 * check of loaded state follows a waitFor on SUCCESS_VEHICLES or ERROR, since loading finishes
 * after onViewAttached returns.
 */
package com.solbetor.mobile.garage.ui.home

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.feature.CarProfileFeature
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import com.solbetor.mobile.garage.ui.GarageDelegate
import com.solbetor.mobile.garage.ui.GaragePresenter
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleViewModel
import com.solbetor.mobile.garage.ui.addvehiclebutton.AddVehicleButtonView
import com.solbetor.mobile.garage.ui.components.VehicleSelectorWithImage
import com.solbetor.mobile.garage.ui.error.GarageErrorContainerView
import com.solbetor.mobile.garage.ui.logs.fuel.add.fuellogcardview.FuelLogCardView
import com.solbetor.mobile.garage.ui.components.fuelefficiency.FuelEfficiencyViewModel
import com.solbetor.mobile.common.entities.garage.FuelEconomy
import com.solbetor.mobile.garage.ui.notifyrecallbutton.NotifyRecallButtonView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.waitFor
import unnamed.AnalyticsSource

/** The garage home: its presenter loads the vehicles from the local vehicle service; its cards follow the state. */
@RunWith(RobolectricTestRunner::class)
class GarageHomeTest {
    /**
     * The presenter's VehicleApi requests are answered by the local services this rule manages for
     * each test.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Ordered log of delegate callbacks and listener clicks; the first test compares exact lists,
     * so an extra or reordered entry fails it.
     */
    private val calls = mutableListOf<String>()
    /**
     * Returned by getRequestedVehicleId; left null, nothing is requested and the first loaded
     * vehicle ends up selected.
     */
    private var requestedVehicle: String? = null
    /**
     * Returned by shouldOpenAddFuelLog and reset by clearOpenAddFuelLog, so after loading it shows
     * whether the presenter cleared the request it acted on.
     */
    private var openAddFuelLog = false

    /**
     * Only the callbacks the tests assert on append to calls; areNotificationsEnabled always
     * answers true and the rest do nothing.
     */
    private val delegate = object : GarageDelegate {
        override fun initViews() {}
        override fun showVehicles() { calls += "showVehicles" }
        override fun hideVehicles() {}
        override fun onVehiclesLoaded() { calls += "loaded" }
        override fun getRequestedVehicleId() = requestedVehicle
        override fun shouldOpenAddFuelLog() = openAddFuelLog
        override fun clearOpenAddFuelLog() { openAddFuelLog = false }
        override fun openAddFuelLog(vehicleId: String?) { calls += "addFuelLog $vehicleId" }
        override fun openAddVehicle() { calls += "addVehicle" }
        override fun openEditVehicle(vehicleId: String) {}
        override fun openRecallList(vehicleId: String) { calls += "recalls $vehicleId" }
        override fun openRecallDetails(recallId: String, vehicleId: String) {}
        override fun openLogList(vehicleId: String) {}
        override fun onAddVehicleResult(vehicleId: String?) {}
        override fun showGasBackPopup() {}
        override fun openGasBack() {}
        override fun openGasBackOverview() {}
        override fun showSignupPrompt() { calls += "signup" }
        override fun areNotificationsEnabled() = true
        override fun openNotificationSettings() {}
        override fun close() {}
    }

    /**
     * The theme is set on the built activity before setup() runs its creation, because AppCompat
     * views inflated into it need an AppCompat theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    }.setup().get()
    /**
     * The presenter's factory lambda returns this same instance, so the views bound to it in each
     * test follow the state the presenter posts.
     */
    private val viewModel = GarageViewModel()

    /**
     * Builds a fresh presenter over a real GarageRepository; memberStatus returning false makes
     * the member logged out, which the signup test depends on, and the view model factory hands
     * back the shared viewModel.
     */
    private fun presenter() = GaragePresenter(
        delegate, GarageRepository(VehicleApi.create()), ServiceLocator.get().dataManagerDelegate,
        ServiceLocator.get().analyticsDelegate,
        object : AnalyticsSource { override val analyticsContext = "Garage"; override val screenName = "Car_Profile" },
        object : com.solbetor.mobile.common.di.MemberUtilsDelegate { override fun memberStatus() = false },
        activity, LiveDataManager(), WalletFeature.load(), { viewModel }, { AddVehicleViewModel() },
        object : com.solbetor.mobile.common.di.ToastManagerDelegate {
            override fun showToasts(location: com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.AppLocation) {}
        },
        object : unnamed.HomeRepository {})

    @Test
    fun loadsTheVehiclesSelectsTheFirstAndShowsItsCards() {
        // The button's listener only records "button", so a click shows up in calls without
        // reaching the presenter.
        val addButton = AddVehicleButtonView(activity).apply {
            bind(activity, CarProfileFeature.getFeature(), viewModel, object : AddVehicleButtonView.Listener {
                override fun onAddVehicleRequested() { calls += "button" }
            })
        }
        val selector = VehicleSelectorWithImage(activity).apply {
            bind(activity, viewModel, ServiceLocator.get().dataManagerDelegate, object : VehicleSelectorWithImage.VehicleSelectorListener {
                override fun openVehicleSelector() {}
                override fun openEditVehicle() {}
            })
        }
        val error = GarageErrorContainerView(activity).apply {
            bind(activity, viewModel, object : GarageErrorContainerView.RetryListener { override fun onRetry() {} })
        }
        val presenter = presenter()
        presenter.onViewAttached()
        // Waits until loading has posted SUCCESS_VEHICLES; before that the vehicle and view checks
        // below would see empty state.
        waitFor { viewModel.viewState.value == ViewState.SUCCESS_VEHICLES }

        // The service's two vehicles come back in this order, and the first becomes the selection
        // because no vehicle was requested.
        assertEquals(listOf("v-civic", "v-truck"), viewModel.vehicles.value!!.map { it.id })
        assertEquals("v-civic", viewModel.selectedVehicle.value!!.id)
        // Attaching reports the load before showing the vehicles and makes no other recorded call.
        assertEquals(listOf("loaded", "showVehicles"), calls)
        assertEquals(View.VISIBLE, addButton.visibility)
        // The selector fills its name and image from the selected vehicle, while the error view
        // stays hidden on success.
        assertEquals("2016 Honda Civic", selector.findViewById<TextView>(R.id.carName).text.toString())
        assertEquals(View.VISIBLE, selector.findViewById<View>(R.id.vehicle_image).visibility)
        assertEquals(View.GONE, error.visibility)

        // The click goes only to the button's listener, while the recall list opens through the
        // presenter with the selected id; drop(2) skips the two load entries.
        addButton.performClick()
        presenter.onRecallListClicked()
        assertEquals(listOf("button", "recalls v-civic"), calls.drop(2))
    }

    @Test
    fun aRequestedVehicleIsSelectedAndTheAskedFuelLogOpensForItOnce() {
        // Both are set before attaching because the delegate is read during loading: the truck is
        // picked over the first vehicle and the fuel log page is asked for.
        requestedVehicle = "v-truck"
        openAddFuelLog = true
        presenter().onViewAttached()
        waitFor { viewModel.viewState.value == ViewState.SUCCESS_VEHICLES }

        assertEquals("v-truck", viewModel.selectedVehicle.value!!.id)
        assertTrue("addFuelLog v-truck" in calls)
        // The flag is false again, so the request was cleared after opening and a later load would
        // not reopen it.
        assertEquals(false, openAddFuelLog)
        // Loading also stores newest_vehicle_year in the "data_manager" preferences; the 0 default
        // makes a missing key fail the check.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE)
        assertEquals(2016, prefs.getInt("newest_vehicle_year", 0))
    }

    @Test
    fun aLoggedOutMemberIsOfferedRecallNotificationsAndATapAsksThemToSignUp() {
        // The presenter exists before the button so the listener below can forward clicks to it.
        val presenter = presenter()
        val button = NotifyRecallButtonView(activity).apply {
            bind(activity, ServiceLocator.get().dataManagerDelegate, viewModel, object : NotifyRecallButtonView.Listener {
                override fun onClicked() = presenter.onNotifyClicked()
            })
        }
        presenter.onViewAttached()
        waitFor { viewModel.viewState.value == ViewState.SUCCESS_VEHICLES }
        // With memberStatus false the button shows once vehicles are loaded.
        assertEquals(View.VISIBLE, button.visibility)

        // The tap reaches onNotifyClicked, which for this logged-out member calls
        // showSignupPrompt.
        button.performClick()
        assertTrue("signup" in calls)
    }

    @Test
    fun theFuelLogCardPromptsForAFillUpUntilTheSelectedVehicleHasAFuelEconomy() {
        val closed = mutableListOf<String>()
        // The card reads the shared GarageViewModel plus its own FuelEfficiencyViewModel; its
        // listener records which of confirm or cancel fired.
        val card = FuelLogCardView(activity).apply {
            bind(viewModel, FuelEfficiencyViewModel(), activity, object : FuelLogCardView.CardListener {
                override fun onConfirm() { closed += "confirm" }
                override fun onCancel() { closed += "cancel" }
            })
        }
        val presenter = presenter()
        presenter.onViewAttached()
        waitFor { viewModel.viewState.value == ViewState.SUCCESS_VEHICLES }
        // With no fuel economy on the first vehicle, the card shows its prompt content and hides
        // the efficiency section.
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.homeDetailCardContent).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.homeDetailCardEfficiency).visibility)

        val economy = FuelEconomy("400", "mi", "12", "gal", "33.3", "mpg")
        // Selecting a copy that carries both best and last economy switches the card at once, with
        // no wait, to the efficiency section showing the last value.
        presenter.selectVehicle(viewModel.selectedVehicle.value!!.copy(bestFuelEconomy = economy, lastFuelEconomy = economy))
        assertEquals(View.GONE, card.findViewById<View>(R.id.homeDetailCardContent).visibility)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.homeDetailCardEfficiency).visibility)
        assertEquals("33.3", card.findViewById<TextView>(R.id.lastFuelEconomyValue).text.toString())

        // Closing hides the whole card and reports cancel, not confirm.
        card.findViewById<View>(R.id.garageLogCloseButtonView).performClick()
        assertEquals(View.GONE, card.visibility)
        assertEquals(listOf("cancel"), closed)
    }

    @Test
    fun anUnreachableServiceShowsTheErrorViewAndRetryLoadsAgain() {
        // Overrides api_host so the vehicle requests fail; commit() finishes the write before
        // presenter() calls VehicleApi.create().
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("api_host", "127.0.0.1:1").commit()
        val error = GarageErrorContainerView(activity).apply {
            bind(activity, viewModel, object : GarageErrorContainerView.RetryListener { override fun onRetry() {} })
        }
        val states = mutableListOf<ViewState>()
        // observeForever records each posted state, including LOADING, which checking value alone
        // would miss.
        viewModel.viewState.observeForever { states += it }
        val presenter = presenter()
        presenter.onViewAttached()
        waitFor { viewModel.viewState.value == ViewState.ERROR }
        assertEquals(View.VISIBLE, error.visibility)

        // Retry starts a second load that fails the same way, so four states arrive as two
        // LOADING, ERROR pairs.
        presenter.onRetry()
        waitFor { states.size == 4 }
        assertEquals(listOf(ViewState.LOADING, ViewState.ERROR, ViewState.LOADING, ViewState.ERROR), states)
    }
}
