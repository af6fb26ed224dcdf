/*
 * Holds SDK-wide state and drives startup. incubate stores the Android context, then initialize
 * stores the ArityProvider, restarts Koin with a module list built from that provider, and
 * resolves an ArityApp from the new container. The flags and the instance sit behind Atomic
 * delegates, while context and provider are lateinit and must be set in that order before Koin is
 * wired up. The thread and process checks only log warnings and never stop startup. reset clears
 * the instance and stops Koin, so a later initialize can load a fresh module set.
 */
package com.selrator.appex

import android.content.Context
import android.os.Looper
import android.util.Log
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.coreModules
import com.selrator.appex.core.extension.isMainThread
import com.selrator.appex.core.io.fetchCurrentProcessName
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.environmentModule
import com.selrator.appex.di.fetchArityConfigModule
import com.selrator.appex.di.fetchKillswitchModule
import com.selrator.appex.di.reverseGeocoderModule
import com.selrator.appex.di.restartArityKoin
import com.selrator.appex.di.stopArityKoin
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.log.deviceSnapshotModule
import com.selrator.appex.logging.fetchLoggingModules
import com.selrator.appex.provider.ArityProvider
import com.selrator.appex.provider.defaultNotificationProviderModule
import com.selrator.appex.service.fetchKeepAliveManagerModule
import com.selrator.appex.driving.drivingModules
import com.selrator.appex.fuel.fuelEfficiencyModules
import com.selrator.appex.intel.trips.tripIntelModules
import com.selrator.appex.intel.user.userIntelModules
import com.selrator.appex.mobilityscore.mobilityScoreModules
import com.selrator.appex.registration.registrationModules
import com.selrator.appex.score.scoreModules
import com.selrator.sdk.config.ModulesKt.fetchConfigurationModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.inject
import org.koin.core.module.Module

/**
 * The [ArityGlobalImpl] handles the instantiation of this SDK and its relevant
 * modules. Through [initialize] the calling application is required to provide
 * the SDK with a valid [ArityProvider] so that the SDK can
 * instantiate the various components.
 *
 * This is the main entry point to the SDK
 */
internal class ArityGlobalImpl : ArityGlobal {

  /**
   * Set by incubate and not cleared here, not even by reset.
   */
  override var isIncubated: Boolean by Atomic(false)

  override var isInitialized: Boolean by Atomic(false)

  override var instance: ArityApp? by Atomic(null)

  /**
   * Assigned only in incubate. initialize reads it right away, so calling initialize before
   * incubate throws UninitializedPropertyAccessException.
   */
  override lateinit var context: Context

  override lateinit var provider: ArityProvider

  /**
   * Does nothing unless initialized, so a second reset in a row does not stop Koin again.
   */
  override fun reset() {
    if (isInitialized) {
      instance = null
      isInitialized = false
      // Kill Koin, daddy needs some new modules
      stopArityKoin()
    }
  }

  override fun incubate(context: Context): ArityGlobal {
    this.context = context
    isIncubated = true
    return this
  }

  /**
   * The provider must be stored before wireUpKoin, because fetchKoinModules reads it to build the
   * modules. Each call restarts Koin, so calling it twice rebuilds the whole graph from the newer
   * provider.
   */
  @Throws(ArityInitializationFailure::class)
  override fun initialize(provider: ArityProvider): ArityApp? {
    validateThread()
    validateProcess(context)

    this.provider = provider
    wireUpKoin(context)

    if (!isInitialized) { isInitialized = true }

    // A new ArityAppProvider is created each time and ArityApp is a factory binding, so every
    // initialize yields a new ArityAppImpl from the freshly started container.
    instance = ArityAppProvider().instance
    return instance
  }

  private fun validateProcess(context: Context) {
    val foregroundPname = context.packageName
    val currentPname = context.fetchCurrentProcessName()

    // When the process name cannot be determined and comes back null, no warning is logged.
    if (currentPname != null && currentPname != foregroundPname) {
      Log.w("Roadkit", "\n----------------------\n\nIn order to ensure that the Roadkit driving detection engine continues to function as expected, please make sure you are launching the Roadkit from the application's main process (pname: $foregroundPname) and not the process currently being used (pname: $currentPname)\n\n----------------------")
    }
  }

  private fun validateThread() {
    val looper = Looper.myLooper()
    // A thread without a Looper gets null here and is treated the same as a thread off the main
    // thread.
    if (looper == null || !looper.isMainThread()) {
      Log.w("Roadkit", "\n----------------------\n\nIn order to ensure that the Roadkit driving detection engine continues to function as expected, please make sure you are launching the Roadkit from the main thread.\n\n----------------------")
    }
  }

  private fun wireUpKoin(context: Context) = restartArityKoin {
    androidContext(context)

    fetchKoinModules().let {
      modules(it)
    }
  }

  // -------------------------------------------------------------------------
  //    Internal Koin Modules
  // -------------------------------------------------------------------------

  fun fetchKoinModules(): List<Module> {
    // Entries are added in the order of the sections below. The logging modules are the only
    // conditional entry, so the list's contents depend on whether a logging provider is
    // configured.
    val koinModules = mutableListOf<Module>()

    // Device Snapshot
    koinModules.add(deviceSnapshotModule(
      provider = provider
    ))

    // App Config
    koinModules.add(fetchArityConfigModule(
      arityConfig = provider.arityConfig)
    )

    // Reverse Geocoder
    koinModules.add(reverseGeocoderModule(provider.reverseGeocoder))

    // Runtime Environment
    koinModules.add(environmentModule(provider.runtimeEnvironment))

    // KeepAlive Manager
    koinModules.add(fetchKeepAliveManagerModule())

    // App Implementation
    koinModules.add(fetchArityAppModule())

    // Killswitch Implementation
    koinModules.add(fetchKillswitchModule())

    // Default Notification Provider
    koinModules.add(defaultNotificationProviderModule())

    // Logging Provider
    if (provider.arityConfig.loggingProvider != null) {
      // Skipped entirely when loggingProvider is null, so no logging modules are loaded in that
      // case.
      koinModules.addAll(fetchLoggingModules(
        realtimeExceptionLogging = provider.arityConfig.logExceptionsInRealtime,
        loggingProvider = provider.arityConfig.loggingProvider)
      )
    }

    // Configuration Provider
    koinModules.addAll(fetchConfigurationModules())

    // Core
    koinModules.addAll(coreModules(provider.authenticationProvider))

    // Feature modules
    koinModules.addAll(registrationModules)
    koinModules.addAll(drivingModules)
    koinModules.addAll(tripIntelModules)
    koinModules.addAll(userIntelModules)
    koinModules.addAll(scoreModules)
    koinModules.addAll(fuelEfficiencyModules)
    koinModules.addAll(mobilityScoreModules)

    return koinModules
  }

  // -------------------------------------------------------------------------
  //    App Instance Lookup
  // -------------------------------------------------------------------------

  class ArityAppProvider : KoinKomponent {

    /**
     * Resolved lazily on first read through inject. initialize does this right after Koin is
     * restarted, so the binding comes from the new container.
     */
    val instance: ArityApp by inject()
  }
}
