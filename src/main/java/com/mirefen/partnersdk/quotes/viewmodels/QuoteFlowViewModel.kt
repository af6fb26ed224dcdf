/*
 * Backs the quote flow screens. It keeps quote progress, the driver name, a scanned license and
 * prefill data in RootStorage, sends screen and button events to Mixpanel, and reports entry into
 * the quote flow through PartnerAPI. Stored values are read from RootStorage on each access rather
 * than cached. setInProgress, setQuoteCompleted and clearProgress share the QUOTE_STARTED and
 * QUOTE_COMPLETED flags. License and prefill data leave as JSON strings built by Moshi adapters.
 */
package com.mirefen.partnersdk.quotes.viewmodels

import androidx.lifecycle.ViewModel
import com.google.mlkit.vision.barcode.Barcode
import com.mirefen.partnersdk.RootPartner
import com.mirefen.partnersdk.exceptions.RootPartnerTelematicsIdNotSetException
import com.mirefen.partnersdk.models.DriversLicense
import com.mirefen.partnersdk.models.DriversLicenseJsonAdapter
import com.mirefen.partnersdk.models.PrefillProperties
import com.mirefen.partnersdk.models.PrefillPropertiesJsonAdapter
import com.mirefen.partnersdk.quotes.apis.PartnerAPI
import com.mirefen.partnersdk.quotes.dtos.UserEnteredQuoteFlowDTO
import com.mirefen.partnersdk.stores.RootStorage
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.util.HashMap

internal class QuoteFlowViewModel(
    private val rootStorage: RootStorage,
    private val moshi: Moshi,
    private val mixpanel: MixpanelAPI,
    private val partnerApi: PartnerAPI
) : ViewModel() {

    /**
     * The first four constants are keys into RootStorage; the private ones name the Mixpanel
     * events and their single property.
     */
    companion object {
        const val QUOTE_STARTED = "quote_started"
        const val QUOTE_COMPLETED = "quote_completed"
        const val DRIVER_NAME = "driver_name"
        const val LICENSE_SCAN_RESULT = "license_scan_result"

        private const val EVENT_VIEWED = "VIEWED"
        private const val EVENT_CLICKED = "CLICKED"
        private const val PROPERTY_PAGE_NAME = "SCREEN_NAME"
        private const val PROPERTY_BUTTON_NAME = "BUTTON_NAME"
    }

    val quoteInProgress: Boolean get() {
        return rootStorage.getBoolean(QUOTE_STARTED)
    }

    fun setInProgress(fullName: String) {
        rootStorage.setBoolean(QUOTE_STARTED, true)
        rootStorage.setString(DRIVER_NAME, fullName)
    }

    fun setQuoteCompleted() {
        rootStorage.setBoolean(QUOTE_COMPLETED, true)
    }

    /**
     * Resets both flags but leaves DRIVER_NAME and the license scan in storage.
     */
    fun clearProgress() {
        rootStorage.setBoolean(QUOTE_STARTED, false)
        rootStorage.setBoolean(QUOTE_COMPLETED, false)
    }

    val driverName: String get() {
        val result = rootStorage.getString(DRIVER_NAME)
        // Falls back to the literal "Driver" when no name has been stored.
        return result ?: "Driver"
    }

    /**
     * A null barcode still produces a DriversLicense whose fields are all null, which is
     * serialized and stored like any other.
     */
    fun setDriversLicenseScan(driverLicense: Barcode.DriverLicense?) {
        // substring(0..4) keeps the first five characters, so "941071234" becomes "94107"; a zip
        // shorter than five characters makes it throw StringIndexOutOfBoundsException.
        val license = DriversLicense(
            driverLicense?.firstName,
            driverLicense?.lastName,
            driverLicense?.licenseNumber,
            driverLicense?.addressState,
            driverLicense?.addressCity,
            driverLicense?.addressState,
            driverLicense?.addressStreet,
            driverLicense?.addressZip?.substring(0..4),
            driverLicense?.birthDate,
            driverLicense?.expiryDate,
        )

        val adapter = DriversLicenseJsonAdapter(moshi)
        val res = adapter.toJson(license)
        rootStorage.setString(LICENSE_SCAN_RESULT, res)
    }

    /**
     * Returns an empty string, not null, when no scan is stored.
     */
    fun getDriversLicenseScan(): String {
        val result = rootStorage.getString(LICENSE_SCAN_RESULT)
        return result ?: ""
    }

    /**
     * Each call builds a fresh JSONObject, so properties do not carry over between events.
     */
    fun trackScreenViewed(screenName: String) {
        val properties = JSONObject()
        properties.put(PROPERTY_PAGE_NAME, screenName)
        mixpanel.track(EVENT_VIEWED, properties)
    }

    fun trackButtonClicked(buttonName: String) {
        val properties = JSONObject()
        properties.put(PROPERTY_BUTTON_NAME, buttonName)
        mixpanel.track(EVENT_CLICKED, properties)
    }

    /**
     * Reads the string stored under a literal key rather than a companion constant, and returns
     * empty when nothing is stored.
     */
    fun getAttributionParameters(): String {
        return rootStorage.getString("attribution_parameters_key") ?: ""
    }

    /**
     * Throws RootPartnerTelematicsIdNotSetException instead of returning null when no telematics
     * id is stored.
     */
    fun fetchTelematicsId(): String {
        return rootStorage.getString(RootPartner.DriverProperties.TELEMATICS_ID) ?: throw RootPartnerTelematicsIdNotSetException()
    }

    /**
     * Each field is read from storage separately, and missing values stay null in
     * PrefillProperties when it is serialized.
     */
    fun fetchPrefillProperties(): String {
        val prefillProperties = PrefillProperties(
            rootStorage.getString(RootPartner.DriverProperties.EMAIL),
            rootStorage.getString(RootPartner.DriverProperties.FIRST_NAME),
            rootStorage.getString(RootPartner.DriverProperties.LAST_NAME),
            rootStorage.getString(RootPartner.DriverProperties.DOB),
            rootStorage.getString(RootPartner.DriverProperties.LICENSE_NUMBER),
            rootStorage.getString(RootPartner.DriverProperties.LICENSE_STATE),
            rootStorage.getString(RootPartner.VehicleProperties.VIN),
            rootStorage.getString(RootPartner.MailingAddressProperties.ADDRESS1),
            rootStorage.getString(RootPartner.MailingAddressProperties.ADDRESS2),
            rootStorage.getString(RootPartner.MailingAddressProperties.CITY),
            rootStorage.getString(RootPartner.MailingAddressProperties.STATE),
            rootStorage.getString(RootPartner.MailingAddressProperties.ZIP),
        )

        val prefillPropertiesAdapter = PrefillPropertiesJsonAdapter(moshi)
        return prefillPropertiesAdapter.toJson(prefillProperties)
    }

    /**
     * Flushes queued Mixpanel events when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        mixpanel.flush()
    }

    /**
     * Sends RootPartner.advertisingId as the profile path segment. The response body is discarded,
     * and any network or HTTP error reaches the caller as an exception.
     */
    suspend fun trackUserEnteredQuoteFlow(attributionParameters: HashMap<String, String>) {
        partnerApi.userEnteredQuoteFlow(
            profileId = RootPartner.advertisingId,
            requestBody = UserEnteredQuoteFlowDTO(attribution_parameters = attributionParameters)
        )
    }
}
