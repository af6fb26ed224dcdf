/*
 * Builds a screen where the user sets the status of a few station features and submits those
 * choices as a station edit. onCreate reads the country and station from the launching intent,
 * restores earlier selections and adds one selector row per feature, with feature ids 27 and 26
 * always requested and 31 only for stations that have feature 4. Each row's listener writes into
 * amenitiesMap, which is saved across recreation and turned into the submitted feature list when
 * the button is pressed. Submitting hides the form, shows a progress bar and runs a
 * StationEditQuery with this activity as listener. A response closes the screen, while a cancel or
 * failure brings the form back.
 */
package com.solbetor.mobile.station.ui.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.solbetor.mobile.common.entities.EditStationBrand
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.station.StationEditQuery
import javax.inject.Inject
import unnamed.ButtonClickEvent
import unnamed.CommonComponentHolder
import unnamed.DataManagerDelegate
import unnamed.ErrorLogger
import unnamed.FilteringUtils
import unnamed.R
import unnamed.SerializableArrayMap
import unnamed.StationEditAnalyticsEvent
import unnamed.ToastUtils

class EditStationEmergencyActivity : BaseActivity(), SimpleWebServices.WebServiceListener {

    companion object {
        const val ARG_AMENITIES_MAP = "ARG_AMENITIES_MAP"
        const val ARG_STATION = "ARG_STATION"
        const val COUNTRY = "COUNTRY"

        @JvmStatic
        fun createIntent(context: Context, country: String, station: WsStation): Intent {
            val intent = Intent(context, EditStationEmergencyActivity::class.java)
            intent.putExtra(COUNTRY, country)
            intent.putExtra(ARG_STATION, station as Parcelable)
            return intent
        }
    }

    @Inject lateinit var filteringUtils: FilteringUtils
    @Inject lateinit var dataManagerDelegate: DataManagerDelegate
    private var country: String? = null
    private var station: WsStation? = null

    private var stationEditQueryId: String? = null

    /**
     * Maps a feature id to the value its selector last reported; the row listeners write it,
     * featureList and the analytics event read it, and onSaveInstanceState keeps it across
     * recreation.
     */
    private var amenitiesMap: SerializableArrayMap<Int, Int> = SerializableArrayMap()

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_station_hurricane
    }

    protected override fun getSimpleMessageContainerId(): Int {
        return R.id.simplemessage_container
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        country = intent?.extras?.getString(COUNTRY)
        station = intent?.extras?.getParcelable(ARG_STATION)

        // Restoring must happen before the rows are added, because addSelectorRow presets each row
        // from this map; a saved value of any other type leaves the map empty.
        if (savedInstanceState != null) {
            val amenityExtras = savedInstanceState.getSerializable(ARG_AMENITIES_MAP)
            try {
                if (amenityExtras is SerializableArrayMap<*, *>) {
                    amenitiesMap = savedInstanceState.getSerializable(ARG_AMENITIES_MAP) as SerializableArrayMap<Int, Int>
                }
            } catch (ex: Exception) {
            }
        }

        // A feature id missing from the map yields null here, and addSelectorRow then adds no row
        // for it.
        val featuresMap = CommonComponentHolder.getComponent().dataManagerDelegate.featuresMap
        val accessibility = featuresMap[27]
        val unleadedToDiesel = featuresMap[26]
        addSelectorRow(accessibility)
        addSelectorRow(unleadedToDiesel)
        if (station != null) {
            station?.let {
                // The row for feature 31 is added only when the station reports feature 4.
                if (it.hasFeature(4)) {
                    addSelectorRow(featuresMap[31])
                }
            }
        }
        submitEdit()
    }

    override fun overrideCommonResponseHandler(): CommonResponseHandler? {
        return null
    }

    override fun getAnalyticsContext(): String {
        return "Station_Edit_Emergency"
    }

    override fun getScreenName(): String {
        return "Station_Edit_Emergency"
    }

    protected override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The selections are saved only when a Bundle is given, and onCreate reads them back under
        // the same key.
        if (outState != null) {
            outState.putSerializable(ARG_AMENITIES_MAP, amenitiesMap)
        }
    }

    private fun addSelectorRow(feature: WsFeature?) {
        if (feature != null) {
            // The row takes the feature id as its view id, and the listener records only changes
            // of type AMENITY, keyed by amenity id.
            val selectorRow = StationEditSelectorRow(this, country)
            selectorRow.setId(feature.id)
            selectorRow.bind(feature, StationEditSelectorRow.RowType.AMENITY, country)
            selectorRow.setSelectorListener(object : StationEditSelector.OnSelectionChangedListener {
                override fun onSelectionChanged(type: StationEditSelectorRow.RowType?, amenityId: Int, selection: Int) {
                    if (type === StationEditSelectorRow.RowType.AMENITY) {
                        amenitiesMap.put(amenityId, selection)
                    }
                }
            })
            // A selection restored from saved state is pushed back into the new row before it is
            // shown, so a rotated screen keeps the user's choices.
            if (amenitiesMap.containsKey(feature.id)) {
                val selector = amenitiesMap.getValue(feature.id)
                selectorRow.setSelectorValue(selector)
            }
            findViewById<LinearLayout>(R.id.amenities_container).addView(selectorRow)
        }
    }

    private fun submitEdit() {
        findViewById<Button>(R.id.submit_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // featureList is rebuilt on every click, so it is empty both when nothing was
                // touched and when every selection is 1, and either case shows the no-changes
                // toast.
                if (featureList.isEmpty()) {
                    ToastUtils.showToast(this@EditStationEmergencyActivity, R.string.no_changes_msg, Toast.LENGTH_LONG)
                } else if (!SimpleWebServices.isNetworkAvailable()) {
                    ToastUtils.showToast(this@EditStationEmergencyActivity, R.string.messageError_noInternetConnection, Toast.LENGTH_LONG)
                } else {
                    // The form stays hidden and the progress bar shown until onWebServiceCanceled
                    // or onWebServiceFailed reverse this, or a response closes the screen.
                    val contentContainer = findViewById<LinearLayout>(R.id.contentContainer)
                    contentContainer.visibility = View.GONE
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.VISIBLE
                    station?.let {
                        // Stays null when the station has no brands; otherwise each brand is
                        // copied with its id, branding type and name.
                        var editStationBrands: MutableList<EditStationBrand>? = null
                        if (it.brands != null) {
                            editStationBrands = ArrayList()
                            for (brand in it.brands!!) {
                                editStationBrands.add(EditStationBrand(brand.brandId,
                                    brand.brandingType, brand.name))
                            }
                        }
                        val editStationInfo = WsEditStationInfo(it.information.id,
                            it.information.name, it.information.crossStreet, it.information.phone,
                            it.information.address, it.information.city, it.information.state,
                            it.information.postalCode, it.information.country, it.information.region,
                            it.information.latitude, it.information.longitude, it.information.status)
                        // This activity is passed as the listener, so the result arrives in one of
                        // the three web service callbacks below.
                        SimpleWebServices.execute(
                            StationEditQuery(editStationInfo, ArrayList(),
                                featureList, editStationBrands, dataManagerDelegate), this@EditStationEmergencyActivity)
                    }
                }
            }
        })
    }

    // Selections of 1 are not sent; a selection of 0 marks the feature as available.
    private val featureList: MutableList<StationEditQuery.Feature>
        get() {
            val featureList = ArrayList<StationEditQuery.Feature>()
            for ((amenityId, amenityStatus) in amenitiesMap.entries) {
                // For example, a map of 27 to 0, 26 to 2 and 31 to 1 yields two features: 27
                // marked available, 26 marked not available, and 31 left out; a null status is
                // sent as not available.
                if (amenityStatus == null || amenityStatus != 1) {
                    val feature = StationEditQuery.Feature()
                    feature.setId(amenityId)
                    if (amenityStatus != null && amenityStatus == 0) {
                        feature.setAvailable(true)
                    } else {
                        feature.setAvailable(false)
                    }
                    featureList.add(feature)
                }
            }
            return featureList
        }

    /**
     * Success tracks analytics and then closes the screen; overridePendingTransition comes right
     * after finish so the closing uses the stay and exit-to-bottom animations.
     */
    override fun onWebServiceResponse(event: SimpleWebServices.WebServiceEvent?) {
        stationEditQueryId = null
        triggerAnalytics()
        finish()
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom)
    }

    /**
     * Fire any analytics for this screen.
     */
    private fun triggerAnalytics() {
        try {
            CommonComponentHolder.getComponent().analyticsManager.track(ButtonClickEvent(this, "Button"))
            // The event carries the station address, or "Unknown" when there is none, plus the
            // full selection map including values of 1; any exception is logged so tracking never
            // stops the screen from closing.
            CommonComponentHolder.getComponent().analyticsManager.track(StationEditAnalyticsEvent(this, if (station?.information?.address != null) station?.information?.address as String else "Unknown",
                amenitiesMap))
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }

    }

    /**
     * A cancel clears the query id and shows the form again, and the screen stays open.
     */
    override fun onWebServiceCanceled(event: SimpleWebServices.WebServiceEvent?) {
        stationEditQueryId = null
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<LinearLayout>(R.id.contentContainer).visibility = View.VISIBLE
    }

    /**
     * A failure clears the query id and shows the form again, and the screen stays open.
     */
    override fun onWebServiceFailed(event: SimpleWebServices.WebServiceEvent?) {
        stationEditQueryId = null
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<LinearLayout>(R.id.contentContainer).visibility = View.VISIBLE
    }
}
