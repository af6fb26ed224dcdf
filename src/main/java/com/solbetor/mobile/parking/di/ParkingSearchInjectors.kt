/*
 * Builds the Dagger injectors for the parking search screen's activities and custom views by hand.
 * Each injector sets fields and builds a presenter inside its inject lambda, so the providers are
 * read every time an object is injected, not when the factory is made. The views find their
 * hosting BaseActivity through their context, and that activity then serves as lifecycle owner,
 * listener and presenter collaborator. The two activities get the dispatching injector first, and
 * the other fields come after it.
 */
package com.solbetor.mobile.parking.di

import android.content.Context
import android.content.ContextWrapper
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.feature.ParkingFirstBookingIncentiveFeature
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.PermissionManager
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.parking.components.search.ParkingSearchPresenter
import com.solbetor.mobile.parking.components.search.ParkingSearchView
import com.solbetor.mobile.parking.search.SearchMapActivity
import com.solbetor.mobile.parking.search.address.SearchAddressActivity
import com.solbetor.mobile.parking.search.address.SearchAddressAdapter
import com.solbetor.mobile.parking.search.address.SearchAddressPresenter
import com.solbetor.mobile.parking.search.address.SearchAddressRow
import com.solbetor.mobile.parking.search.SearchMapPresenter
import com.solbetor.mobile.parking.search.filters.database.ParkingFiltersRepository
import com.solbetor.mobile.parking.search.locationpermissionwarning.LocationPermissionWarningPresenter
import com.solbetor.mobile.parking.search.locationpermissionwarning.LocationPermissionWarningView
import com.solbetor.mobile.parking.search.map.ParkingSearchMapPresenter
import com.solbetor.mobile.parking.search.map.ParkingSearchMapView
import com.solbetor.mobile.parking.search.mylocationButton.MyLocationPresenter
import com.solbetor.mobile.parking.search.mylocationButton.MyLocationView
import com.solbetor.mobile.parking.search.parkingcardview.ParkingLocationCardView
import com.solbetor.mobile.parking.search.parkingcardview.ParkingLocationCardViewPresenter
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.DaggerAppCompatActivity_MembersInjector
import javax.inject.Provider
import unnamed.AnalyticsDelegate
import unnamed.ParkingQueryProvider

/** The parking search screen and its components' injectors (ParkingModule's map entries). */
object ParkingSearchInjectors {
    /**
     * The returned factory ignores its own argument: its injector runs the lambda on whatever
     * instance it is given, so one factory serves any number of injections.
     */
    private fun <T> injector(inject: (T) -> Unit) = AndroidInjector.Factory<T> { AndroidInjector<T> { inject(it) } }

    /**
     * Unwraps ContextWrapper.baseContext until it reaches a BaseActivity, looping because the
     * function is tailrec. If the chain ends on a context that is neither a BaseActivity nor a
     * ContextWrapper, the cast throws ClassCastException.
     */
    private tailrec fun activityOf(context: Context): BaseActivity =
        context as? BaseActivity ?: activityOf((context as ContextWrapper).baseContext)

    @JvmStatic
    fun searchMapActivity(intents: Provider<IntentDelegate>, queries: Provider<ParkingQueryProvider>, data: Provider<DataManagerDelegate>,
                          analytics: Provider<AnalyticsDelegate>, locations: Provider<LocationManager2>, crash: Provider<CrashReporter>,
                          injector: Provider<DispatchingAndroidInjector<Any>>): AndroidInjector.Factory<*> = injector<SearchMapActivity> {
        // The injector field goes in first, as DaggerAppCompatActivity's members injector would
        // set it, before any of the screen's own fields.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
        it.intentDelegate = intents.get()
        it.locationManagerDelegate = locations.get()
        // This must be set before the presenter is built, because the next line reads
        // it.permissionHelper back.
        it.permissionHelper = data.get()
        // The activity itself fills the view role and three more collaborator roles. The filters
        // repository is created per injection, but it reuses one database for each application
        // context. The location delegate is built on the application context.
        it.presenter = SearchMapPresenter(it, queries.get(), ParkingFiltersRepository(it), it.permissionHelper, analytics.get(), it, it, it,
            LocationManagerDelegate(it.applicationContext), crash.get())
    }

    @JvmStatic
    fun parkingSearchMapView(locations: Provider<LocationManager2>, analytics: Provider<AnalyticsDelegate>): AndroidInjector.Factory<*> =
        injector<ParkingSearchMapView> {
            // Found at injection time, so the view's context must already lead to a BaseActivity
            // or the injection throws.
            val screen = activityOf(it.context)
            it.lifecycleOwner = screen
            it.activityOwner = screen
            // The same activity is passed in three roles: the first two after the view, and the
            // last.
            it.presenter = ParkingSearchMapPresenter(it, screen, screen, locations.get(), DistanceUtils(), analytics.get(), screen)
        }

    @JvmStatic
    fun parkingLocationCardView(walletData: Provider<WalletDataHolder>): AndroidInjector.Factory<*> = injector<ParkingLocationCardView> {
        val screen = activityOf(it.context)
        it.lifecycleOwner = screen
        // The DisplayUtils object itself is assigned, with no instance created.
        it.displayUtils = DisplayUtils
        // Both feature values are read once, when the view is injected.
        it.presenter = ParkingLocationCardViewPresenter(it, screen, screen, walletData.get(), ParkingFirstBookingIncentiveFeature.get(),
            ParkingFeature.get())
    }

    @JvmStatic
    fun myLocationView(locations: Provider<LocationManager2>): AndroidInjector.Factory<*> = injector<MyLocationView> {
        val screen = activityOf(it.context)
        it.displayUtils = DisplayUtils
        it.presenter = MyLocationPresenter(it, locations.get(), screen, screen)
    }

    @JvmStatic
    fun locationPermissionWarningView(locations: Provider<LocationManager2>, crash: Provider<CrashReporter>): AndroidInjector.Factory<*> =
        injector<LocationPermissionWarningView> {
            val screen = activityOf(it.context)
            it.displayUtils = DisplayUtils
            // The cast throws ClassCastException unless the hosting activity implements
            // LocationPermissionWarningView.Listener. The PermissionManager is built on the
            // application context.
            it.presenter = LocationPermissionWarningPresenter(it, screen as LocationPermissionWarningView.Listener, locations.get(), crash.get(),
                { it.showErrorToast() }, PermissionManager(screen.applicationContext), screen)
        }

    @JvmStatic
    fun parkingSearchView(): AndroidInjector.Factory<*> = injector<ParkingSearchView> { it.presenter = ParkingSearchPresenter(it) }

    @JvmStatic
    fun searchAddressActivity(locations: Provider<LocationManager2>, injector: Provider<DispatchingAndroidInjector<Any>>): AndroidInjector.Factory<*> =
        injector<SearchAddressActivity> {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, injector.get())
            // The activity fills every role of the presenter except the location manager.
            it.presenter = SearchAddressPresenter(it, it, locations.get(), it)
            // The activity fills all four of the adapter's roles.
            it.adapter = SearchAddressAdapter(it, it, it, it)
        }

    /** The address rows find their views by id: nothing to inject. */
    @JvmStatic
    fun searchAddressRow(): AndroidInjector.Factory<*> = injector<SearchAddressRow> {}
}
