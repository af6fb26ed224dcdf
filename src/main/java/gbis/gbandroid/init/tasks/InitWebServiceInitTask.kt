package gbis.gbandroid.init.tasks

import android.content.Context
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.di.CountryNames
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.entities.init.InitTask
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.config.ConfigApi
import unnamed.AnalyticsDelegate
import unnamed.Logger

/**
 * The app's config at start (`ConfigApi.config`): the server's fuel groups, fuel products, price types, feature types and
 * texts, kept by the data manager for the screens that read them. Without an API host no request can be made and the
 * task completes at once; a failed request fails the task (not fatal: the config stored last stays).
 */
class InitWebServiceInitTask(
    private val intentBroadcast: Broadcast?,
    private val displayUtils: DisplayUtils,
    private val context: Context,
    private val dataManagerDelegate: DataManagerDelegate,
    analyticsDelegate: AnalyticsDelegate,
    private val countryNames: CountryNames,
    private val authenticationDelegate: AuthenticationDelegate
) : InitTask(false, analyticsDelegate) {

    override fun getTaskName() = "InitWebServiceInitTask"

    override fun start() {
        if (dataManagerDelegate.apiHost.isEmpty()) {
            complete()
            return
        }
        val metrics = displayUtils.getDisplayMetrics(context)
        val config = try {
            ConfigApi.api.config(DeviceUtils.getLocale(), 0, dataManagerDelegate.gcmRegistrationId.ifEmpty { null },
                dataManagerDelegate.idfa?.ifEmpty { null }, dataManagerDelegate.isLimitAdTrackingEnabled, intentBroadcast?.id,
                dataManagerDelegate.deviceId, metrics.widthPixels, metrics.heightPixels, metrics.density,
                "ads", "fuelgroups", "amenities", "fuelproducts", "initialStringsV2", "reporting", "homescreen").blockingGet()
                .takeIf { it.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS }?.payload?.config
        } catch (e: RuntimeException) {
            Logger.logException(e)
            null
        }
        if (config == null) fail() else {
            dataManagerDelegate.saveConfig(config)
            complete()
        }
    }
}
