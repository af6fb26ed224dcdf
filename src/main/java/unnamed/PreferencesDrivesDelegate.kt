package unnamed

import android.content.Context
import com.google.gson.Gson
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton

/** [DrivesDelegate] keeping the attribution in the app's preferences until the driving SDK takes it. */
@Singleton
class PreferencesDrivesDelegate @Inject constructor(context: Context) : DrivesDelegate {
    private val prefs = context.getSharedPreferences("drives", Context.MODE_PRIVATE)

    override fun getAttributionParams(): MutableMap<String, String> =
        Gson().fromJson(prefs.getString("attribution", null), object : TypeToken<HashMap<String, String>>() {}.type) ?: HashMap()

    override fun setAttributionParams(params: Map<String, String>) = prefs.edit().putString("attribution", Gson().toJson(params)).apply()

    /** Opting in starts drive recording (as the safe-driving primer does). */
    override fun acceptOptIn() {
        prefs.edit().putBoolean("opted_in", true).apply()
        BatteryStateHandler.start()
    }

    /** Opting out stops drive recording. */
    override fun optOut() {
        prefs.edit().putBoolean("opted_in", false).apply()
        BatteryStateHandler.stop()
    }

    override fun isOptedIn() = prefs.getBoolean("opted_in", false)

    override fun completeOnboarding() = prefs.edit().putBoolean("onboarding_completed", true).apply()
}
