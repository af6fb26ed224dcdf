/*
 * A screen for searching and picking a vehicle make, with a search bar, a results list, a progress
 * bar and a search-failed panel. onCreate reads the year and the helper-row flag from the launch
 * intent, builds the list adapter, initializes the presenter and streams the search text to it.
 * The StationRatingView overrides then switch which of the progress bar, list and failed panel is
 * visible. A chosen make goes back to the caller as result extras, and results from launched
 * screens are passed on to the presenter.
 */
package com.solbetor.mobile.garage.ui.search.make

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity
import com.solbetor.mobile.garage.ui.modals.abandondialog.AbandonDialogActivity
import com.solbetor.mobile.garage.ui.modals.norecallsnewvehicles.NoRecallsForNewVehiclesActivity
import com.solbetor.mobile.garage.ui.search.failed.SearchFailedView
import com.google.android.material.appbar.AppBarLayout
import unnamed.AnalyticsSource
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds
import unnamed.textChanges

class MakeSearchActivity : BaseActivity(), StationRatingView {

    private lateinit var carMakeSearchAdapter: CarMakeSearchAdapter
    /**
     * Must be set by the time onCreate gets past super.onCreate, because the bound references and
     * calls there read it at once and an unset lateinit property throws.
     */
    lateinit var presenter: MakeSearchPresenter

    override val analyticsContext = "Garage"
    override val screenName = "Car_Make_Search"

    override fun getAnalyticsSource(): AnalyticsSource = this.self()

    override fun getLayoutId(): Int {
        return LayoutIds.activity_make_search
    }

    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById(ViewIds.appBarLayout)
    }

    /**
     * Results, including the one from the abandon dialog started with request code 509, reach the
     * presenter as request and result codes only; the data intent is not forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.handleActivityResult(requestCode, resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys match those written by createIntent. If extras exist but have no year key,
        // getInt returns 0, so -1 appears only when the intent has no extras; the helper row
        // defaults to shown.
        val vehicleYear = intent?.extras?.getInt("VEHICLE_YEAR") ?: -1
        val showHelperRow = intent?.extras?.getBoolean("SHOW_HELPER_ROW_EXTRA", true) ?: true
        // The list starts empty and showMakeSearchResults fills it later; tapping a make passes
        // its name and id to presenter.selectMake.
        carMakeSearchAdapter = CarMakeSearchAdapter(
            mutableListOf<VehicleMake>(),
            { name, id -> presenter.selectMake(name, id) },
            showHelperRow,
            presenter::enterVinButtonClicked,
            presenter::onEnterVehicleManuallyButtonClicked)

        findViewById<EditText>(ViewIds.searchBar).setHint(StringIds.make_search_hint)

        presenter.initialize(vehicleYear, showHelperRow)

        // Each change of the search bar text is mapped to a String before the presenter receives
        // the stream.
        val observable =
            RxUtils.applySchedulers(findViewById<EditText>(ViewIds.searchBar).textChanges()).map { it.toString() }
        presenter.bindSearchText(observable)

        findViewById<RecyclerView>(ViewIds.makeSearchList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.makeSearchList).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(ViewIds.makeSearchList).adapter = carMakeSearchAdapter
        ViewUtils.bindClick(findViewById<TypeFaceTextView>(ViewIds.cancelButton), null, presenter::onCancelClicked)

        // The failed panel's VIN button calls searchFailedButtonClicked, while the adapter's
        // helper row calls enterVinButtonClicked; both manual-entry buttons share one handler.
        findViewById<SearchFailedView>(ViewIds.searchFailedView).setButtonListeners(
            presenter::searchFailedButtonClicked,
            presenter::onEnterVehicleManuallyButtonClicked
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    /**
     * Result code 100 differs from the RESULT_OK sent by returnSelectedMake, so callers can tell
     * the two outcomes apart.
     */
    override fun finishWithResult() {
        setResult(100)
        finish()
    }

    /**
     * This only sets the result and does not finish the activity, so the caller receives the make
     * and id once the activity ends.
     */
    override fun returnSelectedMake(make: String, makeId: Int) {
        val returnIntent = Intent().apply {
            putExtra("MAKE_SEARCH_KEY", make)
            putExtra("MAKE_ID_KEY", makeId)
        }
        setResult(RESULT_OK, returnIntent)
    }

    override fun openEditVehicle() {
        startActivity(EditVehicleActivity.newIntent(this, manuallyEnteredValue = "Make_And_Model"))
    }

    override fun showMakeSearchResults(makeSearchResult: MutableList<VehicleMake>) {
        carMakeSearchAdapter.setMakes(makeSearchResult)
    }

    override fun showNoRecallsForNewVehicles() {
        startActivity(NoRecallsForNewVehiclesActivity.createIntent(this))
    }

    override fun openAbandonDialog() {
        val intent = AbandonDialogActivity.createIntent(this)
        startActivityForResult(intent, 509)
    }

    /**
     * ContentLoadingProgressBar.show() may delay briefly before it appears, while the list and
     * failed panel are hidden at once.
     */
    override fun showLoading() {
        ViewUtils.show(findViewById<ContentLoadingProgressBar>(ViewIds.progressBar))
        findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).show()
        ViewUtils.hide(findViewById<RecyclerView>(ViewIds.makeSearchList))
        ViewUtils.hide(findViewById<SearchFailedView>(ViewIds.searchFailedView))
    }

    /**
     * Unlike showLoading, this turns on a loading state inside the adapter and leaves the
     * visibility of the other views alone.
     */
    override fun showLoadingIndicator() {
        carMakeSearchAdapter.setLoading(true)
    }

    override fun hideLoadingIndicator() {
        carMakeSearchAdapter.setLoading(false)
    }

    /**
     * showResults and showSearchResults set the same visibility: progress bar hidden, list shown,
     * failed panel hidden.
     */
    override fun showResultsList() {
        findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).hide()
        ViewUtils.show(findViewById<RecyclerView>(ViewIds.makeSearchList))
        ViewUtils.hide(findViewById<SearchFailedView>(ViewIds.searchFailedView))
    }

    override fun showErrorState() {
        findViewById<SearchFailedView>(ViewIds.searchFailedView).showErrorState()
    }

    override fun showMessageToast() {
        ToastFactory.INSTANCE.showToast(this, getString(StringIds.info_toast_message), 2000)
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, getString(StringIds.error_toast_message), 2000)
    }

    override fun showResults() {
        findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).hide()
        ViewUtils.show(findViewById<RecyclerView>(ViewIds.makeSearchList))
        ViewUtils.hide(findViewById<SearchFailedView>(ViewIds.searchFailedView))
    }

    override fun showSearchResults() {
        findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).hide()
        ViewUtils.show(findViewById<RecyclerView>(ViewIds.makeSearchList))
        ViewUtils.hide(findViewById<SearchFailedView>(ViewIds.searchFailedView))
    }

    /**
     * This is the reverse of showResultsList: the list is hidden and the failed panel shown, with
     * a message set by showErrorState or showYearError.
     */
    override fun showSearchFailed() {
        findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).hide()
        ViewUtils.hide(findViewById<RecyclerView>(ViewIds.makeSearchList))
        ViewUtils.show(findViewById<SearchFailedView>(ViewIds.searchFailedView))
    }

    override fun showYearError(year: Int) {
        findViewById<SearchFailedView>(ViewIds.searchFailedView).showYearError(year)
    }

    fun self(): MakeSearchActivity = this

    companion object Launcher {
        /**
         * Writes both extras under the keys onCreate reads, so renaming a key on one side requires
         * renaming it on the other.
         */
        fun createIntent(
            context: Context,
            vehicleYear: Int,
            showHelperRow: Boolean
        ): Intent {
            val intent = Intent(context, MakeSearchActivity::class.java)
            intent.putExtra("VEHICLE_YEAR", vehicleYear)
            intent.putExtra("SHOW_HELPER_ROW_EXTRA", showHelperRow)
            return intent
        }
    }
}
