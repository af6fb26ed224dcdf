/*
 * A ScrollView whose single vertical LinearLayout holds the garage components. Constructing it
 * builds a GaragePresenter from the ServiceLocator's delegates and attaches it. The presenter then
 * drives the screen through the GarageDelegate methods, among them initViews, which adds the
 * components. Screens launched through the two registered launchers report back to the presenter
 * as request codes 1703 and 535; the others are started without a result. The components are bound
 * to the same activity-scoped GarageViewModel that the presenter fills.
 */
package com.solbetor.mobile.garage.ui

import com.solbetor.mobile.garage.ui.logs.list.LogListActivity
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.MemberUtilsDelegate
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.di.ToastManagerDelegate
import com.solbetor.mobile.common.feature.CarProfileFeature
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.interfaces.Refreshable
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleViewModel
import com.solbetor.mobile.garage.ui.addvehiclebutton.AddVehicleButtonView
import com.solbetor.mobile.garage.ui.components.VehicleSelectorWithImage
import com.solbetor.mobile.garage.ui.components.fuelefficiency.FuelEfficiencyViewModel
import com.solbetor.mobile.garage.ui.error.GarageErrorContainerView
import com.solbetor.mobile.garage.ui.logs.fuel.add.fuellogcardview.FuelLogCardView
import com.solbetor.mobile.garage.ui.notifyrecallbutton.NotifyRecallButtonView
import com.solbetor.mobile.garage.ui.recalls.recalldetails.RecallDetailsActivity
import com.solbetor.mobile.garage.ui.recalls.recalllist.RecallListActivity
import unnamed.AnalyticsSource
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity
import com.solbetor.mobile.garage.ui.logs.fuel.add.VehicleBottomSheet
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.garage.Recall
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.garage.ui.recalls.recallcardview.RecallCardView
import gbis.gbandroid.R

/**
 * The garage home (the My Car tab's vehicles page): the selected vehicle, its fuel-log card, the add-vehicle and
 * recall-notification buttons, the recall card (the selected vehicle's recalls), the button to its fuel logs and the
 * error view and the GasBack banner, all following the view model its [GaragePresenter] loads.
 */
class GarageHomeView(private val activity: AppCompatActivity, toasts: ToastManagerDelegate) : ScrollView(activity),
    GarageDelegate, Refreshable {
    /**
     * ViewModelProvider(activity) hands back the activity's one GarageViewModel. This view, the
     * presenter's lambda and every bound component therefore share it, and it outlives
     * configuration changes.
     */
    private val viewModel = ViewModelProvider(activity).get(GarageViewModel::class.java)
    private val component = ServiceLocator.get()
    /**
     * The presenter gets the two view models as lambdas, so each is looked up only when the
     * presenter calls for it. Property initializers run in order, so the presenter exists before
     * the launchers and the button that refer to it.
     */
    private val presenter = GaragePresenter(this, component.garageRepositoryDelegate, component.dataManagerDelegate,
        component.analyticsDelegate,
        object : AnalyticsSource { override val analyticsContext = "Garage"; override val screenName = "Car_Profile" },
        // No paid membership is kept in the build: the member is not premium.
        object : MemberUtilsDelegate { override fun memberStatus() = false },
        activity, LiveDataManager(), WalletFeature.load(), { viewModel },
        { ViewModelProvider(activity).get(AddVehicleViewModel::class.java) }, toasts, object : unnamed.HomeRepository {})
    /**
     * A ScrollView can host only one direct child, so every component goes into this layout
     * instead.
     */
    private val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    /** Screens that change the garage (a fill-up, the vehicle, its logs) come back as the presenter's 1703: a reload. */
    private val changes = activity.activityResultRegistry.register("garage-home", ActivityResultContracts.StartActivityForResult()) {
        // Every result is forwarded, whatever its result code; the presenter decides what to do
        // with each one.
        presenter.onActivityResult(1703, it.resultCode, it.data)
    }

    /** The sign-up prompt (the registration modal on recalls) comes back as the presenter's 535: signed in, it asks again. */
    private val signUp = activity.activityResultRegistry.register("garage-sign-up", ActivityResultContracts.StartActivityForResult()) {
        // Like the launcher above, this forwards any result code as it comes.
        presenter.onActivityResult(535, it.resultCode, it.data)
    }

    /** The selected vehicle's fuel logs, offered while the garage shows vehicles. */
    private val logsButton = StyledAppCompatButton(activity).apply {
        setText(R.string.fuel_logs)
        // The button starts hidden; showVehicles and hideVehicles switch it.
        visibility = GONE
        setOnClickListener { presenter.onLogListClicked() }
    }

    /**
     * The init block runs after every property above it. If it were moved higher, presenter
     * callbacks made during onViewAttached, such as showVehicles, would find logsButton not yet
     * built.
     */
    init {
        // The content layout is added before the presenter attaches, so initViews has it to fill.
        addView(content)
        presenter.onViewAttached()
    }

    override fun initViews() {
        // This guard makes a repeated initViews call a no-op, so the components are not added
        // twice.
        if (content.childCount > 0) return
        val data = component.dataManagerDelegate
        content.addView(VehicleSelectorWithImage(activity).apply {
            bind(activity, viewModel, data, object : VehicleSelectorWithImage.VehicleSelectorListener {
                // Each tap builds and shows a new bottom sheet, which reports the picked vehicle
                // to the presenter.
                override fun openVehicleSelector() = VehicleBottomSheet().apply {
                    setListener(object : VehicleBottomSheet.VehicleSelectionListener {
                        override fun onVehicleSelected(vehicle: Vehicle) = presenter.selectVehicle(vehicle)
                    })
                }.show(activity.supportFragmentManager, "tag-vehicle-bottom-sheet")
                override fun openEditVehicle() = presenter.onEditVehicleClicked()
            })
        })
        content.addView(FuelLogCardView(activity).apply {
            bind(viewModel, ViewModelProvider(activity).get(FuelEfficiencyViewModel::class.java), activity,
                object : FuelLogCardView.CardListener {
                    override fun onConfirm() = this@GarageHomeView.presenter.onAddFuelLogClicked()
                    override fun onCancel() = Unit
                })
        })
        // The logs button sits between the fuel-log card and the recall card.
        content.addView(logsButton)
        content.addView(RecallCardView(activity).apply {
            listener = object : RecallCardView.Listener {
                override fun findAllRecallsButtonClicked() = this@GarageHomeView.presenter.onRecallListClicked()
                override fun recallClicked(recall: Recall) = this@GarageHomeView.presenter.onRecallDetailsClicked(recall)
            }
            // Inside apply, an unqualified presenter resolves first to a member of RecallCardView,
            // if it has one, before this class's; the listener above qualifies it to reach the
            // garage presenter.
            presenter.bind(activity, viewModel)
        })
        content.addView(NotifyRecallButtonView(activity).apply {
            bind(activity, data, viewModel, object : NotifyRecallButtonView.Listener { override fun onClicked() = presenter.onNotifyClicked() })
        })
        content.addView(AddVehicleButtonView(activity).apply {
            bind(activity, CarProfileFeature.getFeature(), viewModel, object : AddVehicleButtonView.Listener {
                override fun onAddVehicleRequested() = presenter.onAddVehicleClicked()
            })
        })
        // The GasBack banner, where GasBack is offered (the pay countries, as the home's GasBack card)
        content.addView(com.solbetor.ui.components.GasBackDiscoveryView(activity).apply {
            // The country is checked once, when the components are built; later changes do not
            // show or hide the banner.
            visibility = if (com.solbetor.mobile.common.utils.AppUtils().isPayCountry()) VISIBLE else GONE
            setOnClickListener { presenter.onGasBackBannerClicked() }
        })
        content.addView(GarageErrorContainerView(activity).apply {
            bind(activity, viewModel, object : GarageErrorContainerView.RetryListener { override fun onRetry() = presenter.onRetry() })
        })
    }

    /**
     * A refresh from the host goes straight to the presenter.
     */
    override fun refresh() = presenter.onRefreshRequested()
    override fun showVehicles() { logsButton.visibility = VISIBLE }
    override fun hideVehicles() { logsButton.visibility = GONE }
    override fun onVehiclesLoaded() = Unit
    /**
     * Returns null when the activity has no intent or the intent lacks the extra.
     */
    override fun getRequestedVehicleId(): String? = activity.intent?.getStringExtra("extra_vehicle_id")
    /**
     * Returns false every time, so clearOpenAddFuelLog below has nothing to clear.
     */
    override fun shouldOpenAddFuelLog() = false
    override fun clearOpenAddFuelLog() = Unit
    /**
     * Launched through changes, so returning from the fuel-log screen reaches the presenter as
     * 1703. Adding a vehicle and the recall screens are started plainly and report nothing back.
     */
    override fun openAddFuelLog(vehicleId: String?) = changes.launch(AddFuelLogActivity.createIntent(activity, vehicleId))
    override fun openAddVehicle() = activity.startActivity(AddVehicleActivity.createIntent(activity))
    override fun openEditVehicle(vehicleId: String) = changes.launch(EditVehicleActivity.newIntent(activity, vehicleId))
    override fun openRecallList(vehicleId: String) = activity.startActivity(RecallListActivity.createIntent(activity, vehicleId))
    override fun openRecallDetails(recallId: String, vehicleId: String) =
        activity.startActivity(RecallDetailsActivity.createIntent(activity, recallId, vehicleId))
    override fun openLogList(vehicleId: String) = changes.launch(LogListActivity.createIntent(activity, vehicleId))
    override fun onAddVehicleResult(vehicleId: String?) = Unit
    /** The GasBack popup: the GasBack banner in a dialog; a tap on it does what the banner's tap does. */
    override fun showGasBackPopup() {
        // lateinit lets the banner's click listener refer to the dialog that show() returns; the
        // dialog is assigned before any click can arrive.
        lateinit var popup: androidx.appcompat.app.AlertDialog
        popup = androidx.appcompat.app.AlertDialog.Builder(activity)
            .setView(com.solbetor.ui.components.GasBackDiscoveryView(activity).apply {
                setOnClickListener { popup.dismiss(); presenter.onGasBackBannerClicked() }
            })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
    /** GasBack is in the Savings tab; its overview (the banner's first tap) is the screen the wallet's overview link opens. */
    override fun openGasBack() = activity.startActivity(component.intentDelegate.createMainIntent(activity, MainTags.SAVINGS))
    /**
     * When the URL handler gives no intent for the overview deep link, this falls back to the
     * Savings tab.
     */
    override fun openGasBackOverview() = component.urlHandler.getDeepLinkIntent(activity, component.walletUtilsDelegate.getGasBackOverviewDeepLink())
        ?.let { activity.startActivity(it) } ?: openGasBack()
    override fun showSignupPrompt() = signUp.launch(
        com.solbetor.ui.registerlogindialog.RegistrationModalActivity.createIntent(activity, com.solbetor.mobile.common.entities.RegistrationLoginMode.RECALLS))
    /**
     * The check is made at each call, so a change in the system settings shows up the next time
     * the presenter asks.
     */
    override fun areNotificationsEnabled() = androidx.core.app.NotificationManagerCompat.from(activity).areNotificationsEnabled()
    /**
     * Opens the system's notification settings for this app's package.
     */
    override fun openNotificationSettings() = activity.startActivity(
        android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.packageName))
    /**
     * Does nothing, so the activity stays open when the presenter asks to close.
     */
    override fun close() = Unit
}
