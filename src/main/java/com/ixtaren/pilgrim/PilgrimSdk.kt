package com.ixtaren.pilgrim

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.ixtaren.api.types.events.EventLevel
import com.ixtaren.api.types.events.PilgrimEvent
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.PilgrimManager
import com.ixtaren.internal.pilgrim.SdkServices
import requests.Requests

/**
 * The SDK's entry point for the app: set it up with the app's client id and secret, start and stop location
 * tracking, check in at a venue, and read its debug log.
 */
object PilgrimSdk {
    /** Sets the SDK up; the service calls go to baseUrl. Set up again, it keeps the events still waiting. */
    @JvmStatic
    fun initialize(context: Context, clientId: String, clientSecret: String, baseUrl: String, services: SdkServices) {
        val manager = PilgrimManager.getInstance() ?: PilgrimManager(context, null)
        PilgrimManager.setInstance(manager)
        SdkServices.setInstance(services)
        Requests.init(clientId, clientSecret, baseUrl)
        PilgrimEngine.instance = PilgrimEngine(manager.getContext(), manager)
        services.logger.log(LogLevel.INFO, "Pilgrim SDK initialized")
    }

    @JvmStatic
    fun isInitialized(): Boolean = PilgrimEngine.instance != null && SdkServices.getInstance() != null

    /** Starts tracking locations in the foreground service. */
    @JvmStatic
    fun start(context: Context) {
        check(isInitialized()) { "Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim" }
        ContextCompat.startForegroundService(context, Intent(context, PilgrimForegroundService::class.java))
        SdkServices.getInstance()!!.logger.log(LogLevel.INFO, "Pilgrim SDK started")
    }

    @JvmStatic
    fun stop(context: Context) {
        context.stopService(Intent(context, PilgrimForegroundService::class.java))
        PilgrimEngine.instance?.dispatchContext(context)
        SdkServices.getInstance()?.logger?.log(LogLevel.INFO, "Pilgrim SDK stopped")
    }

    /** Tells the service the user checked in at a venue. */
    @JvmStatic
    fun checkInWithVenueId(venueId: String) {
        val manager = PilgrimManager.getInstance() ?: return
        val requests = Requests.getInstance() ?: return
        SdkServices.getInstance()?.logger?.log(LogLevel.INFO, "Checked in at venue $venueId")
        PilgrimEventManager(manager.getContext(), manager, manager, requests)
            .report(PilgrimEvent(System.currentTimeMillis(), EventLevel.INFO, "checkin:$venueId", emptyList()))
    }

    @JvmStatic
    fun getDebugInfo(): String {
        val services = SdkServices.getInstance()
        return buildString {
            appendLine("Initialized: ${isInitialized()}")
            appendLine("Client: ${Requests.getInstance()?.clientId}")
            appendLine("Location interval: ${services?.config?.intervalInSeconds}s")
            appendLine("Unsent events: ${PilgrimManager.getInstance()?.pendingEvents()?.size ?: 0}")
        }
    }

    @JvmStatic
    fun getDebugLogs(): List<DebugLogItem> = SdkServices.getInstance()?.logger?.items() ?: emptyList()

    @JvmStatic
    fun clearDebugLogs() {
        SdkServices.getInstance()?.logger?.clear()
    }
}
