/*
 * Runs an address search screen on the Google Places SDK. It forwards row clicks and debounced
 * text edits to the presenter, and it runs autocomplete and place-detail requests when the
 * presenter asks for them. Each outcome goes back through a presenter callback. The presenter
 * drives the screen through the SearchAddressView methods implemented here and ends it with
 * returnResult or setCanceledResult followed by finish. One session token is shared by every
 * autocomplete query and place fetch of this activity instance, so the Places SDK groups them into
 * one session.
 */
package com.solbetor.mobile.parking.search.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.AnimationUtils2
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.toV3
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.ViewUtils.clickEvents
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.ActivityCloser
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.addTo
import unnamed.LayoutIds2
import unnamed.ParkingStrings
import unnamed.TextChangeObservables
import unnamed.ViewIds2

class SearchAddressActivity : BaseActivity(),
    SearchAddressView,
    LifecycleOwner,
    SearchAddressAdapter.PredictionListener {

    override val screenName = "Parking_Search_Address"
    override val analyticsContext = "Parking"

    @Inject
    lateinit var presenter: SearchAddressPresenter

    @Inject
    lateinit var adapter: SearchAddressAdapter

    private lateinit var placesClient: PlacesClient

    private val disposables = CompositeDisposable()

    /**
     * Created once per activity instance, so a recreated activity starts a new Places session.
     */
    private val sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()

    // Views of the inflated layout
    private val currentLocationRow: ConstraintLayout
        get() = findViewById(ViewIds2.currentLocationRow)

    private val addressSearchCancelButton: TextView
        get() = findViewById(ViewIds2.addressSearchCancelButton)

    private val searchResultRecyclerView: RecyclerView
        get() = findViewById(ViewIds2.searchResultRecyclerView)

    private val addressSearchEditText: EditText
        get() = findViewById(ViewIds2.addressSearchEditText)

    private fun setupViews() {
        // Called from onInitializeViews. These subscriptions stay active until onDestroy clears
        // the composite.
        currentLocationRow.clickEvents().subscribe {
            presenter.onCurrentLocationClicked()
        }.addTo(disposables)
        addressSearchCancelButton.clickEvents().subscribe {
            presenter.onCancel()
        }.addTo(disposables)

        searchResultRecyclerView.layoutManager = LinearLayoutManager(this)
        searchResultRecyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and paired with closeActivity in finish.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
        // searchAddresses and fetchPlaceDetails read this lateinit client, so they must not run
        // before onCreate has set it.
        placesClient = Places.createClient(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the click and text-change subscriptions that setupViews and focusSearchField
        // added.
        disposables.clear()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        setupViews()
    }

    override fun getLayoutId() = LayoutIds2.parking_search_address

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboardNow(this)
    }

    override fun focusSearchField() {
        addressSearchEditText.requestFocus()
        addressSearchEditText.isFocusableInTouchMode = true
        addressSearchEditText.isCursorVisible = true
        addressSearchEditText.requestLayout()
        // Debouncing passes on only the text that stays unchanged for 300 ms: typing "abc" quickly
        // sends just "abc". observeOn keeps the presenter call, which writes LiveData, on the main
        // thread.
        TextChangeObservables.textChanges(addressSearchEditText).toV3().debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
            presenter.onTextChanged(it)
        }.addTo(disposables)
    }

    override fun setCanceledResult() {
        setResult(Activity.RESULT_CANCELED)
    }

    override fun showCancelButton() {
        // Clearing any running animation first makes a repeated call restart the fade-in from the
        // beginning.
        AnimationUtils2.clearAnimations(addressSearchCancelButton)
        AnimationUtils2.animateIn(addressSearchCancelButton, 600)
        ViewUtils.showView(addressSearchCancelButton)
    }

    override fun hideKeyboardDelayed() {
        // Uses the activity's handler to hide the keyboard one second later, after the field has
        // taken focus.
        handler.postDelayed({ KeyboardUtils.hideKeyboard(this@SearchAddressActivity) }, 1000)
    }

    override fun setSearchText(searchText: String?, cursorPosition: Int) {
        // Both a null and an empty string leave the field empty.
        if (searchText.isNullOrEmpty()) {
            addressSearchEditText.setText("")
        } else {
            addressSearchEditText.setText(searchText)
        }
        // setSelection accepts 0 through length. For "Main", positions 0 to 4 are applied, while
        // -1 or 5 are skipped.
        if (cursorPosition > -1 && cursorPosition < addressSearchEditText.text.length + 1) {
            addressSearchEditText.setSelection(cursorPosition)
        }
    }

    override fun returnResult(latLng: LatLng?, searchResultSelected: String?, searchType: String) {
        val result = Intent()
        // latLng is null when the place fetch failed. The caller reads these three extra keys.
        result.putExtra("location_returned", latLng)
        result.putExtra("search_text", searchResultSelected)
        result.putExtra("search_type", searchType)
        setResult(Activity.RESULT_OK, result)
    }

    override fun finish() {
        super.finish()
        ActivityCloser.closeActivity(this)
        // The keyboard is hidden on every exit, whether the screen was cancelled or returned a
        // result.
        KeyboardUtils.hideKeyboardNow(this)
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, getString(ParkingStrings.searchFailed), Toast.LENGTH_LONG)
    }

    override fun fetchPlaceDetails(placeId: String?) {
        // A null placeId sends no request, so the presenter gets no callback and the screen stays
        // open.
        placeId?.let {
            // Only the coordinates are requested, because onPlaceFetched reads nothing else.
            val placeFields = listOf(Place.Field.LAT_LNG)
            val request = FetchPlaceRequest.builder(it, placeFields).setSessionToken(sessionToken).build()
            placesClient.fetchPlace(request).addOnCompleteListener { response ->
                if (response.isSuccessful) {
                    presenter.onPlaceFetched(response.result)
                } else {
                    presenter.onPlaceFetchFailed()
                }
            }
        }
    }

    override fun onPredictionClicked(prediction: AutocompletePrediction?) {
        // If prediction is null, the safe call yields null and toString() turns it into the text
        // "null". The placeId passed on is then null too.
        presenter.onPredictionSelected(prediction?.getFullText(null).toString(), prediction?.placeId)
    }

    override fun searchAddresses(address: String) {
        // Results are limited to the US. The query shares the session token with the later place
        // fetch.
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountry("US")
            .setSessionToken(sessionToken)
            .setQuery(address)
            .build()
        // Task listeners run on the main thread by default, and the presenter writes LiveData from
        // this callback.
        placesClient.findAutocompletePredictions(request).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                presenter.onPredictionsReceived(task.result)
            } else {
                presenter.onSearchFailed()
            }
        }
    }

    companion object {
        /**
         * Carries no extras. The outcome comes back to the caller through the result set by
         * returnResult or setCanceledResult.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchAddressActivity::class.java)
        }
    }
}
