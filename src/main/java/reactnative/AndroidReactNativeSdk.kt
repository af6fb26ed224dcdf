/*
 * Extends the shared React Native SDK with Android-specific setup. configure creates the
 * monitoring SDK and the user-agent provider from the Context before handing off to the base
 * configure. createConfiguration appends the Android modules after the shared ones. initializeSdk
 * starts monitoring, runs the base initialization, then attaches the activity lifecycle tracker.
 * createConfiguration and initializeSdk both read the two lateinit fields, so configure has to run
 * first or Kotlin throws UninitializedPropertyAccessException.
 */
package reactnative

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.application.ApplicationContextModules
import app.di.AppModules as AndroidCommonModules
import app.config.AppConfiguration
import app.di5.ContextModule
import app.di5.ServiceModules
import app.koin.CacheModuleList
import kmp.toKmpList
import app.lifecycle.ActivityLifecycleTracker
import app.di8.ServiceModule as MonitoringModule
import app.network.NetworkModules
import app.bralevo.di2.ExtendedBraleVoModules
import app.ui.config.StringProvider
import app.ui.config.UserAgentProvider
import app.koin2.UserAgentModules
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.objects.KmpList
import org.koin.core.module.Module
import di.modules.AppModules
import nativesdk.NewRelicNativeSdk
import newrelic.NewRelicNativeSdkImpl

public class AndroidReactNativeSdk(
    private val context: Context,
    private val activityProvider: () -> Activity,
) : ReactNativeSdk() {
    /**
     * Assigned in configure. It is handed to MonitoringModule in createConfiguration and started
     * in initializeSdk.
     */
    private lateinit var newRelicNativeSdk: NewRelicNativeSdk

    private lateinit var userAgentProvider: StringProvider

    override fun initializeSdk() {
        newRelicNativeSdk.start()
        super.initializeSdk()
        val activityLifecycleTracker = getKoin().get<ActivityLifecycleTracker>()
        // activityProvider must return an AppCompatActivity, or this cast throws
        // ClassCastException. The provider is called here at initialization, not when the object
        // is constructed.
        val activity: AppCompatActivity = activityProvider() as AppCompatActivity
        activityLifecycleTracker.track(activity.lifecycle, activity.supportFragmentManager)
    }

    override fun createConfiguration(appConfiguration: AppConfiguration, navigationConfiguration: NavigationConfiguration): KmpList<Module> {
        // The base list comes first and the Android modules are appended in the written order.
        // Sequence concatenation removes no duplicates.
        return (
            super.createConfiguration(appConfiguration, navigationConfiguration).asSequence() +
                ContextModule(context).createModules() +
                AppModules().modules +
                ApplicationContextModules(context).createModules() +
                AndroidCommonModules().getModules() +
                NetworkModules().modules() +
                CacheModuleList().createModules() +
                UserAgentModules(userAgentProvider).getModules() +
                MonitoringModule(newRelicNativeSdk).modules() +
                ServiceModules().createModules() +
                ExtendedBraleVoModules().modules()
            ).toKmpList()
    }

    override fun configure(appConfiguration: AppConfiguration) {
        // Set before super.configure, which starts the base SDK with this configuration. Both
        // fields must hold values before createConfiguration or initializeSdk reads them.
        newRelicNativeSdk = NewRelicNativeSdkImpl(context, appConfiguration.sdkConfiguration.newRelicConfig)
        userAgentProvider = UserAgentProvider(context)
        super.configure(appConfiguration)
    }
}
