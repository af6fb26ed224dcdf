/*
 * Runs the parking search map screen and implements SearchMapView, so an injected presenter can
 * update search text, date and time fields, progress, cards and the filter menu. User input flows
 * the other way: reset-button clicks, filter menu taps and activity results go to the presenter,
 * and the search bar listener opens the place picker. The filter menu item exists only after
 * onCreateOptionsMenu, so filter updates before that are dropped. Click subscriptions live in a
 * CompositeDisposable that onDestroy disposes. Navigation methods start the place picker, filters,
 * onboarding, pass list, booking history and booking screens.
 */
package com.solbetor.mobile.parking.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.LocationUtils
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.createClickObservable
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.parking.components.search.ParkingSearchView
import com.solbetor.mobile.parking.introduction.ParkingIntroductionActivity
import com.solbetor.mobile.parking.search.filters.ParkingFiltersActivity
import com.solbetor.mobile.parking.search.locationpermissionwarning.LocationPermissionWarningView
import com.solbetor.mobile.parking.search.parkingcardview.ParkingLocationCardView
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote
import java.text.MessageFormat
import javax.inject.Inject
import unnamed.ActivityCloser
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.LayoutIds2
import unnamed.MenuIds
import unnamed.ParkingStrings
import unnamed.ViewIds2
import unnamed.addTo

internal class SearchMapActivity : BaseActivity(), SearchMapView, LocationPermissionWarningView.Listener, ParkingSearchView.SearchListener {

    override val analyticsContext = "Parking"
    override val screenName = "Parking_Search_Map"

    @Inject
    lateinit var intentDelegate: IntentDelegate
    @Inject
    lateinit var presenter: SearchMapPresenter
    @Inject
    lateinit var locationManagerDelegate: LocationManager2
    @Inject
    lateinit var permissionHelper: DataManagerDelegate

    /**
     * This holds the reset-button subscription made in onCreate until onDestroy disposes it, so
     * the click lambda stops calling the presenter after the activity is gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * This stays null until onCreateOptionsMenu runs, or if the menu is null. Every use goes
     * through ?., so count and enable calls made earlier do nothing.
     */
    private var filterMenuItem: MenuItem? = null

    override fun getLayoutId() = LayoutIds2.activity_search_map

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchMapActivity::class.java)
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish and pairs with the onActivityCreate call at the start of
        // onCreate.
        ActivityCloser.onActivityFinish(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityCloser is called before super.onCreate, matching the onActivityFinish call in
        // finish.
        ActivityCloser.onActivityCreate(this)
        super.onCreate(savedInstanceState)

        // Registering this activity as the listener sends search bar taps to onSearchClicked,
        // which opens the place picker.
        findViewById<ParkingSearchView>(ViewIds2.parkingSearchView).listener = this

        val buttonReset: Button = findViewById(ViewIds2.resetFiltersButton)

        // Every click on the reset button asks the presenter to clear the filters; the
        // subscription is kept so it can be disposed.
        val disposable = buttonReset.createClickObservable()
                .subscribe { presenter.clearFilters() }

        disposable.addTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded, including the place picker's result with request code 526, so
        // the presenter decides which request codes to handle.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun clearSearch() {
        findViewById<ParkingSearchView>(ViewIds2.parkingSearchView).resetSearchBarText()
    }

    override fun setSearchText(searchText: String) {
        findViewById<ParkingSearchView>(ViewIds2.parkingSearchView).setSearchBarText(searchText)
    }

    override fun setStartDateText(startDate: String) {
        // The four date and time setters look up the child TextView inside ParkingSearchView on
        // each call rather than caching it.
        val parkingSearchView: ParkingSearchView = findViewById(ViewIds2.parkingSearchView)
        val startDateView = parkingSearchView.findViewById<TextView>(ViewIds2.startDate)
        startDateView.text = startDate
    }

    override fun setStartTimeText(startTime: String) {
        val parkingSearchView: ParkingSearchView = findViewById(ViewIds2.parkingSearchView)
        val startTimeView = parkingSearchView.findViewById<TextView>(ViewIds2.startTime)
        startTimeView.text = startTime
    }

    override fun setEndDateText(endDate: String) {
        val parkingSearchView: ParkingSearchView = findViewById(ViewIds2.parkingSearchView)
        val endDateView = parkingSearchView.findViewById<TextView>(ViewIds2.endDate)
        endDateView.text = endDate
    }

    override fun setEndTimeText(endTime: String) {
        val parkingSearchView: ParkingSearchView = findViewById(ViewIds2.parkingSearchView)
        val endTimeView = parkingSearchView.findViewById<TextView>(ViewIds2.endTime)
        endTimeView.text = endTime
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(ViewIds2.progressBar).hide()
    }

    override fun showProgress() {
        findViewById<ProgressBar>(ViewIds2.progressBar).show()
    }

    override fun collapseLocationCard() {
        findViewById<ParkingLocationCardView>(ViewIds2.locationCard).slideOut()
    }

    override fun showQuote(quote: ParkingQuote, bookClickListener: (String) -> Unit) {
        findViewById<ParkingLocationCardView>(ViewIds2.locationCard).bindBookingClicks(quote, bookClickListener)
    }

    override fun openPlacePicker() {
        // The place picker's result comes back through onActivityResult under request code 526.
        startActivityForResult(intentDelegate.getPlacePickerIntent(this), 526)
    }

    /**
     * A search bar tap goes straight to the picker, bypassing the presenter.
     */
    override fun onSearchClicked() = openPlacePicker()

    override fun openFilters() = startActivity(ParkingFiltersActivity.createIntent(this))

    override fun showOnboarding() = startActivity(Intent(this, ParkingIntroductionActivity::class.java))

    override fun openPassList() {
        startActivity(intentDelegate.getPassListIntent(this))
    }

    override fun openBookingHistory() {
        startActivity(intentDelegate.getBookingHistoryIntent(this))
    }

    override fun hideLocationWarning() {
        findViewById<LocationPermissionWarningView>(ViewIds2.locationWarning).hide()
    }

    override fun onPermissionGranted() {
        // LocationUtils gets request code 9031; it is not checked in onActivityResult here.
        LocationUtils.requestLocation(this, locationManagerDelegate, 9031)
    }

    override fun onPermissionDenied() {
        // When permission is denied, the user is sent to the system settings section named by this
        // key rather than being asked again.
        SettingsNavigator.openSettingsSection(this, "LOCATION_PERMISSION")
    }

    override fun openBooking(bookingUrl: String) {
        startActivity(intentDelegate.getBookingIntent(this, bookingUrl))
    }

    override fun updateFilterCount(filtersApplied: Int) {
        // The resource is a MessageFormat pattern. If it reads "Filters ({0})", a count of 2 gives
        // "Filters (2)". Single quotes in the pattern are treated as escapes.
        val menuString = resources.getText(ParkingStrings.num_of_filters).toString()
        // If the menu is not inflated yet, the formatted title is discarded, which is why
        // onCreateOptionsMenu sets it again.
        filterMenuItem?.title = MessageFormat.format(menuString, filtersApplied)
    }

    override fun disableFilterMenu() {
        filterMenuItem?.isEnabled = false
    }

    override fun enableFilterMenu() {
        filterMenuItem?.isEnabled = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds2.menuFilter -> {
                // The tap goes to the presenter rather than calling openFilters directly, so the
                // presenter decides whether the filters screen opens.
                presenter.onFiltersClicked()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun showSearchCard() {
        findViewById<CardView>(ViewIds2.searchCard).show()
    }

    override fun hideSearchCard() {
        findViewById<CardView>(ViewIds2.searchCard).hide()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuIds.menu_search_map, menu)
        // The item is cached for later title and enable updates; a null menu leaves it null.
        filterMenuItem = menu?.findItem(ViewIds2.menuFilter)
        // This gives the menu a formatted title at once, showing zero filters until the presenter
        // reports a count.
        updateFilterCount(0)
        return true
    }
}
