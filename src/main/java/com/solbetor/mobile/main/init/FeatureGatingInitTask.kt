package com.solbetor.mobile.main.init

import android.content.Context
import android.os.Build
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.webservices.entities.ClientData
import com.solbetor.mobile.webservices.entities.ClientDataAndCreds
import com.solbetor.mobile.webservices.entities.ClientDataApp
import com.solbetor.mobile.webservices.entities.ClientDataDev
import com.solbetor.mobile.webservices.entities.ClientDataUser
import com.solbetor.mobile.webservices.rx.featuregating.FeatureGatingWebServices
import java.util.Locale
import unnamed.AnalyticsDelegate
import unnamed.InitTask
import unnamed.Logger

/**
 * The feature gate's answer for this device: each feature's variant taken into the experiments store (a variant
 * forced on the device stays). Without an answer the task fails quietly and the variants stored before stand.
 */
class FeatureGatingInitTask(
        private val context: Context, private val dataManagerDelegate: DataManagerDelegate, analyticsDelegate: AnalyticsDelegate
) : InitTask(false, analyticsDelegate) {

    override fun getTaskName(): String = "FeatureGatingInitTask"

    override fun start() {
        // No API host yet (as the config task): nothing to ask.
        if (dataManagerDelegate.apiHost.isEmpty()) {
            complete()
            return
        }
        val config = try {
            FeatureGatingWebServices.featureGatingAPI.retrieveFeatureGatingFeatures(clientDataAndCreds = clientData(),
                headerMap = dataManagerDelegate.authId?.let { mapOf("Authorization" to "Bearer $it") }.orEmpty()).blockingGet()
        } catch (e: RuntimeException) {
            Logger.logException(e)
            null
        }
        if (config == null) fail() else {
            Experiments.instance.update(config)
            complete()
        }
    }

    private fun clientData() = ClientDataAndCreds(client = ClientData(
            dev = ClientDataDev(id = dataManagerDelegate.deviceId, os = "android", ver = Build.VERSION.RELEASE),
            app = ClientDataApp(id = context.packageName, ver = context.packageManager.getPackageInfo(context.packageName, 0).versionName),
            locale = Locale.getDefault().toString(), ver = Experiments.instance.version,
            user = ClientDataUser(country = dataManagerDelegate.country, anonId = dataManagerDelegate.deviceId)))
}
