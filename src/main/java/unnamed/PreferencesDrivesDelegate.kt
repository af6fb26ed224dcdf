package unnamed

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.PendingTripsConsent
import com.solbetor.mobile.common.entities.TripsConsent
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.utils.TripsConsentWorker
import com.google.gson.Gson
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton

/** [DrivesDelegate] keeping the attribution in the app's preferences until the driving SDK takes it. */
@Singleton
class PreferencesDrivesDelegate @Inject constructor(private val context: Context, private val dataManagerDelegate: DataManagerDelegate) : DrivesDelegate {
    private val prefs = context.getSharedPreferences("drives", Context.MODE_PRIVATE)

    override fun getAttributionParams(): MutableMap<String, String> =
        Gson().fromJson(prefs.getString("attribution", null), object : TypeToken<HashMap<String, String>>() {}.type) ?: HashMap()

    override fun setAttributionParams(params: Map<String, String>) = prefs.edit().putString("attribution", Gson().toJson(params)).apply()

    /** Opting in starts drive recording (as the safe-driving primer does). */
    override fun acceptOptIn() {
        prefs.edit().putBoolean("opted_in", true).apply()
        BatteryStateHandler.start()
        recordTripsConsent(TripsConsent.ACCEPTED)
    }

    /** Opting out stops drive recording. */
    override fun optOut() {
        prefs.edit().putBoolean("opted_in", false).apply()
        BatteryStateHandler.stop()
        recordTripsConsent(TripsConsent.DENIED)
    }

    override fun isOptedIn() = prefs.getBoolean("opted_in", false)

    override fun completeOnboarding() = prefs.edit().putBoolean("onboarding_completed", true).apply()

    /** Recording starts and stops with the battery handler, as opting in and out do. */
    override fun start() = BatteryStateHandler.start()

    override fun stop() = BatteryStateHandler.stop()

    /** The choice waits as the pending trips consent until TripsConsentWorker records it (once online; a newer choice replaces it). */
    private fun recordTripsConsent(consent: TripsConsent) {
        dataManagerDelegate.setPendingTripsConsent(GsonInstances.gson.toJson(PendingTripsConsent(consent)))
        WorkManager.getInstance(context).enqueueUniqueWork(TRIPS_CONSENT_WORK, ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(TripsConsentWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build())
    }

    companion object {
        const val TRIPS_CONSENT_WORK = "trips_consent"
    }
}
