/*
 * Decides when to download the remote configuration, fetches it over HTTP and applies it to the
 * engine. fetchConfig weighs upgrade state, engine kill and geo-lock status, the fetch interval,
 * the required identifiers and the fetchInProgress guard. fetchRemoteConfigResponse then queues a
 * GET built from getTripHeaders, and its callback records the attempt time, stores a valid body
 * and calls bootRemoteConfigurations. Booting reloads RemoteConfigDataModel, then applies the kill
 * timeout and geo-lock checks, heartbeat setup and event file fetching. The remaining helpers read
 * per-event settings, such as capped raw window lengths and typed event configs, from the loaded
 * configuration.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.remoteconfig.beans.CoreEngineRemoteConfigurations
import com.selrator.coreengine.remoteconfig.beans.Event
import java.util.HashMap

internal object RemoteConfigManager {
    /**
     * Set in fetchConfig just before a fetch starts. It is cleared on each exit of the fetch:
     * header failure, null request, refused enqueue, or the end of the response callback. While it
     * is true, fetchConfig starts no second fetch.
     */
    private var fetchInProgress = false
    /**
     * Holds the result of the latest shouldFetchOnAppUpgrade call made in fetchConfig.
     * bootRemoteConfigurations passes it to EventFileManager, so a boot triggered from elsewhere
     * sees the value from the last fetchConfig run.
     */
    private var appUpgraded = false

    /**
     * Handles the fetching of the Remote Config response from the server.
     *
     * @param context The application context.
     * @param hasAppUpgraded Boolean indicating whether the app has been upgraded.
     */
    private fun fetchRemoteConfigResponse(context: Context, hasAppUpgraded: Boolean): String? {
        Logger.debug(
            "REM_CONFIG_MGR", "fetchRemoteConfigResponse", "FETCHING RemoteConfig RESPONSE"
        )
        // When the selrator.engine.url system property is set, it replaces the host and the config
        // path is appended to it. Otherwise EngineEnvironment.isNotProduction picks the staging or
        // the production host.
        val url = System.getProperty("selrator.engine.url")?.let { "$it/mobileconfigservice/v1/config" } // setting: a local stand-in server
            ?: if (EngineEnvironment.isNotProduction) {
            "https://api-staging.config-host.example/mobileconfigservice/v1/config"

        } else {
            "https://api.config-host.example/mobileconfigservice/v1/config"
        }
        Logger.debug(
            "REM_CONFIG_MGR", "fetchRemoteConfigResponse", "url=$url"
        )

        // getTripHeaders returns an empty map when the scope token cannot be encrypted, and that
        // case is treated as a failed fetch below.
        val httpHeaders = getTripHeaders(context)
        // Check if headers were properly constructed
        if (httpHeaders.isEmpty()) {
            Logger.debug(
                true,
                "REM_CONFIG_MGR",
                "fetchRemoteConfigResponse",
                "Error: Unable to create HTTP header."
            )
            // No request is sent on this path, so the guard must be released here; otherwise every
            // later fetchConfig call would skip fetching.
            fetchInProgress = false
            return null
        }
        Logger.debug(
            "REM_CONFIG_MGR", "fetchRemoteConfigResponse", "headers=${httpHeaders}"
        )

        var responseString: String? = null
        // Builds a GET with no body that may use any network type, runs at immediate priority and
        // has a retry count of 3. The JSON content-type map is passed alongside the auth headers.
        val request = HttpRequest.Builder(
            PayloadType.INTERNAL_CONFIG,
            HttpMethod.GET,
            httpHeaders,
            buildJsonHeaders(),
            null,
            null,
            false,
            url
        ).setNetworkPolicy(NetworkPolicy.ANY)
            .setPriority(RequestPriority.IMMEDIATE)
            .setRetryCount(3)
            .build()

        if (request != null) {
            // The lambda holds all the success and failure handling for the queued request and
            // ends by clearing fetchInProgress.
            val isRequestAddedInQueue =
                NetworkManager.getInstance().addRequest(context, request) { response, mContext ->
                    // Record the time of this fetch attempt
                    EngineDataStore.setConsolidatedApiTimestamp(
                        context, System.currentTimeMillis()
                    )
                    // Versions are saved after an upgrade even when the fetch fails. The next
                    // shouldFetchOnAppUpgrade then returns false, so the upgrade alone no longer
                    // forces a fetch.
                    if (hasAppUpgraded) {
                        updateAppVersionForRC(context)
                        Logger.debug(
                            "REM_CONFIG_MGR",
                            "fetchRemoteConfigResponse",
                            "Update Remote Config stored app version preferences after an app update."
                        )
                    }
                    // Success needs two checks: response.status.success here, and inside
                    // processServiceResponse both isSuccessful and a non-empty body. A success
                    // status with an empty body gives null and skips validation.
                    if (response.status.success) {
                        val processedResponse = processServiceResponse(response, mContext)
                        responseString = processedResponse
                        if (processedResponse != null) {
                            // Stores the body and reloads the engine configuration from it.
                            validateConfigResponse(
                                processedResponse, mContext
                            )
                        }
                        printCoreEngineRemoteConfigurations()
                        // The engine starts only after the new configuration has been loaded, and
                        // only if CommonUtils allows it for this context.
                        if (CommonUtils.isEngineStartAllowed(mContext)) {
                            Logger.debug(
                                "REM_CONFIG_MGR",
                                "bootRemoteConfigurations",
                                "calling startEngine()"
                            )
                            CoreEngineManager.getInstance().startEngine()
                        }
                    } else {
                        // Builds a multi-line diagnostic from the status message, HTTP code, HTTP
                        // message and raw server body, used for both the log and the app file.
                        val errorMessage = StringBuilder("Failed to fetch RemoteConfig")
                        errorMessage.append(" \n Status.Message=${response.status.message}")
                        errorMessage.append(" \n HttpCode=${response.httpCode}")
                        errorMessage.append(" \n HttpMessage=${response.httpMessage}")
                        errorMessage.append(" \n ServerResponse=${response.serverResponse}")
                        Logger.debug(
                            true,
                            "REM_CONFIG_MGR",
                            "fetchRemoteConfigResponse",
                            "Error in Config fetch - $errorMessage"
                        )
                        AppFileUtils.writeToFile("Error in Config fetch - $errorMessage", mContext)
                        // On failure the last persisted configuration, or the defaults when none
                        // is stored, is reloaded. The engine therefore still gets the kill and
                        // geo-lock checks with the settings it had.
                        bootRemoteConfigurations(context)
                        printCoreEngineRemoteConfigurations()
                    }
                    fetchInProgress = false
                }
            // A refused request is handled like a failed fetch: the guard is cleared and the
            // stored configuration is booted.
            if (!isRequestAddedInQueue) {
                Logger.debug(
                    true,
                    "REM_CONFIG_MGR",
                    "fetchRemoteConfigResponse",
                    "Failed to add REMOTE_CONFIG request as context = " + "$context , NW State = ${
                        EngineDataStore.isNetworkControllerState(context)
                    }"
                )
                AppFileUtils.writeToFile(
                    "Failed to add REMOTE_CONFIG request as context = $context , NW State = ${
                        EngineDataStore.isNetworkControllerState(context)
                    }" + "\n",
                    context
                )
                fetchInProgress = false
                bootRemoteConfigurations(context)
            }
        } else {
            // A null from build() is handled the same way as a refused request.
            Logger.debug(
                true,
                "REM_CONFIG_MGR",
                "fetchRemoteConfigResponse",
                "Failed to create REMOTE_CONFIG request - Null Request"
            )
            AppFileUtils.writeToFile("Failed to create REMOTE_CONFIG request - Null Request \n", context)
            fetchInProgress = false
            bootRemoteConfigurations(context)
        }
        // This variable is assigned only inside the response callback, so the value returned
        // depends on whether that callback has already run. fetchConfig does not use the return
        // value.
        return responseString
    }

    /**
     * Processes the response from the server and logs any errors.
     *
     * @param response The HTTP response from the server.
     * @param context The application context.
     * @return The response string or null if there was an error.
     */
    private fun processServiceResponse(response: HttpResponse?, context: Context): String? {
        // Declared without a value because each of the three failure branches below assigns it
        // once before the shared report call.
        val apiErrorEvent: CoreEngineError
        // Only a successful response with a non-empty body is returned. Its full text is also
        // written to the app file.
        if (response != null && response.isSuccessful && !TextUtils.isEmpty(response.serverResponse)) {
            Logger.debug(
                true,
                "REM_CONFIG_MGR",
                "processServiceResponse",
                "API call successful. Response received - ${response.serverResponse}"
            )
            AppFileUtils.writeToFile("---- REMOTE CONFIG API call successful. Response received \n \n - ${response.serverResponse}\n\n ",
                context)
            return response.serverResponse
        } else if (response != null && response.isSuccessful) {
            // Successful status but empty body: reported with the HTTP code and status message.
            apiErrorEvent = CoreEngineError(40002, "Server does not reply").apply {
                addAdditionalInfo("ServerErrorCode", response.httpCode)
                addAdditionalInfo("ServerErrorDescription", response.status.message)
            }
            Logger.debug(
                "REM_CONFIG_MGR",
                "processServiceResponse",
                "Server does not reply. Result : ${response.status.message}, response code :${response.httpCode}"
            )
        } else if (response == null) {
            // No response object at all: reported with code 0 and a fixed description, since there
            // is no HTTP code to read.
            apiErrorEvent = CoreEngineError(40002, "No Response from WebService").apply {
                addAdditionalInfo("ServerErrorCode", 0)
                addAdditionalInfo("ServerErrorDescription", "Response is null")
            }

            Logger.debug(
                true,
                "REM_CONFIG_MGR",
                "processServiceResponse",
                "Server encountered an unknown error."
            )
        } else {
            // The remaining case is a non-null response that is not successful.
            apiErrorEvent = CoreEngineError(40002, "WebService Error").apply {
                addAdditionalInfo("ServerErrorCode", response.httpCode)
                addAdditionalInfo("ServerErrorDescription", response.status.message)
            }
            Logger.debug(
                "REM_CONFIG_MGR",
                "processServiceResponse",
                "WebService Error. Result : ${response.status.message}, response code :${response.httpCode}"
            )
        }
        // Every failure branch reaches this single report and returns null, so the caller skips
        // validation.
        ErrorReporter.getInstance().report(apiErrorEvent)
        return null
    }

    /**
     * Builds the JSON headers for the HTTP request.
     *
     * @return A HashMap with the JSON headers.
     */
    private fun buildJsonHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        return headers
    }

    /**
     * Checks if the CoreEngine should be shut down based on the engine kill timeout.
     *
     * @param engineKillTimeoutHours The timeout in hours for engine kill.
     * @param context The application context.
     */
    private fun checkForEngineKillTimeout(engineKillTimeoutHours: Int, context: Context) {
        // Any positive hour count shuts the engine down, while zero or a negative value leaves it
        // running. For example, 0 does nothing, and 24 reports the error, logs 24 hours and calls
        // shutdownEngine.
        if (engineKillTimeoutHours > 0) {
            ErrorReporter.getInstance()
                .report(CoreEngineError(99999, "CoreEngine is shutdown from RemoteConfig"))
            Logger.debug(
                true,
                "REM_CONFIG_MGR",
                "checkForEngineKillTimeout",
                "engine is killed or disabled for $engineKillTimeoutHours hours"
            )
            AppFileUtils.writeToFile("Engine is killed or disabled for $engineKillTimeoutHours hours \n", context)
            CoreEngineManager.getInstance().shutdownEngine()
        }
    }

    /**
     * Persists the Remote Config response in preferences.
     *
     * @param responseVal The Remote Config response string.
     * @param context The application context.
     */
    private fun persistRemoteConfigResponse(responseVal: String, context: Context) {
        try {
            // An empty string is never written, so a response stored earlier is kept rather than
            // cleared. This is the preference file and key RemoteConfigDataModel reads when it
            // loads.
            if (!responseVal.isEmpty()) {
                PreferenceHelper.putString(
                    context,
                    "remote_config_current",
                    "recent_remote_config_response",
                    responseVal
                )
            }
        } catch (ex: Exception) {
            Logger.error(
                true, "REM_CONFIG_MGR", "persistRemoteConfigResponse", "Exception - ${ex.localizedMessage}"
            )
        }
    }

    /**
     * Logs the default and remote configurations.
     */
    private fun printCoreEngineRemoteConfigurations() {
        // A fresh default instance is logged next to the active one so the values changed by the
        // remote response can be compared.
        Logger.debug(
            true,
            "REM_CONFIG_MGR",
            "printCoreEngineRemoteConfigurations",
            "Default configurations: ${CoreEngineRemoteConfigurations()}"
        )
        Logger.debug(
            true,
            "REM_CONFIG_MGR",
            "printCoreEngineRemoteConfigurations",
            "Remote configurations: ${RemoteConfigDataModel.remoteConfigurations}"
        )
    }

    /**
     * Checks if the current locale is allowed and shuts down the engine if necessary.
     *
     * @param context The application context.
     */
    private fun checkForGeoLock(context: Context) {
        // Unlike fetchConfig, this does not look at the geo-lock timeout. A locale that is not
        // allowed shuts the engine down on every boot.
        if (!EngineStatus.isCurrentLocaleAllowed(context)) {
            Logger.debug(
                true,
                "REM_CONFIG_MGR",
                "checkForGeoLock",
                "Shutdown engine as device locale is not matching with geoLock criteria"
            )
            AppFileUtils.writeToFile(
                "Shutdown engine as device locale is not matching with geoLock criteria \n", context
            )
            CoreEngineManager.getInstance().shutdownEngine()
        }
    }

    /**
     * Validates the Remote Config response and persists it if valid.
     *
     * @param remoteConfigResponse The Remote Config response string.
     * @param context The application context.
     */
    private fun validateConfigResponse(remoteConfigResponse: String?, context: Context) {
        // If OTA configuration response received, persist it.
        if (remoteConfigResponse != null && remoteConfigResponse.isNotEmpty()) {
            // This must run before bootRemoteConfigurations, which reloads the configuration from
            // preferences rather than from this string. The data timestamp stored next is in
            // seconds, while the fetch-attempt timestamp used by the interval check is in
            // milliseconds.
            persistRemoteConfigResponse(remoteConfigResponse, context)

            // Persist Timestamp of Response Data Update
            EngineDataStore.setRemoteConfigDataTimestamp(
                context, System.currentTimeMillis() / 1000
            )
            bootRemoteConfigurations(context)
        } else {
            // Null or empty input is only logged. Nothing is persisted or reloaded.
            Logger.debug(
                "REM_CONFIG_MGR", "validateConfigResponse", "Invalid config response"
            )
        }
    }

    /**
     * Checks if the time interval for fetching the config has elapsed.
     *
     * @param context The application context.
     * @return true if the interval has elapsed, false otherwise.
     */
    private fun isConfigFetchIntervalElapsed(context: Context): Boolean {
        // Converts hours to milliseconds: 24 hours gives 24 × 3,600,000 = 86,400,000 ms.
        val intervalTime =
            RemoteConfigDataModel.remoteConfigurations.configFetchIntervalHours * 3600000L
        Logger.debug(
            "REM_CONFIG_MGR", "checkInterval", "intervalTime $intervalTime"
        )
        // Measured from the last fetch attempt recorded in the response callback, whether it
        // succeeded or not. With a last attempt at 1,000,000 ms and a 1-hour interval, a fetch is
        // due from 4,600,000 ms onward. A zero interval makes it due at once.
        val result =
            System.currentTimeMillis() >= EngineDataStore.getConsolidatedApiTimestamp(
                context
            ) + intervalTime
        Logger.debug("REM_CONFIG_MGR", "checkInterval", " ConfigFetchInterval check - $result")
        return result
    }

    /**
     * Checks that the customer id and app version are available.
     *
     * @param context The application context.
     * @return true if all conditions are met, false otherwise.
     */
    private fun hasRequiredIdentifiers(context: Context): Boolean {
        // True only when both the customer id and the app version are non-empty. If either is
        // missing, the fetch is blocked whatever the other conditions are.
        return !((TextUtils.isEmpty(EngineDataStore.getCustomerId(context))) || (TextUtils.isEmpty(
            EngineDataStore.getAppVersion(context)
        )))
    }

    /**
     * Initializes the core engine configuration parameters
     */
    internal fun bootRemoteConfigurations(context: Context) {
        // While a trip is being recorded the configuration is not reloaded, so its settings stay
        // fixed for that trip. A fetched response is still persisted and is applied at a later
        // boot.
        if (CoreEngineManager.getInstance().engineMode == CoreEngineMode.RECORDING) {
            Logger.debug(
                true,
                "REM_CONFIG_MGR",
                "bootRemoteConfigurations",
                "skipping bootRemoteConfigurations as trip is in progress"
            )
            AppFileUtils.writeToFile("Skipping bootRemoteConfigurations as trip is in progress\n", context)
            return
        }
        // Loading comes first because the kill timeout check below reads engineKillTimeoutHours
        // from the newly loaded configuration.
        RemoteConfigDataModel.initializeRemoteConfigurations(context)
        Logger.debug(
            "REM_CONFIG_MGR", "bootRemoteConfigurations", "Initialized remote configurations"
        )
        AppFileUtils.writeToFile("Initialized remote configurations\n", context)
        checkForEngineKillTimeout(
            RemoteConfigDataModel.remoteConfigurations.engineKillTimeoutHours,
            context
        )
        // Both checks may call shutdownEngine, yet heartbeat and event file setup still run
        // afterwards.
        checkForGeoLock(context)
        HeartbeatManager.init(context)
        EventFileManager.fetchAllEventFiles(context, appUpgraded)
    }

    /**
     * Fetches the remote config when the fetch conditions are met.
     */
    fun fetchConfig(context: Context) {
        // Each branch below sets these two flags, and together they decide whether the stored
        // fetch interval is consulted at all.
        var providedEngineInACtive = false
        var providedGeoLockCriteriaMatched = false

        // Recomputed on every call and kept in the field so bootRemoteConfigurations sees the same
        // value.
        appUpgraded = shouldFetchOnAppUpgrade(context)
        if (appUpgraded) {
            Logger.debug(
                true,
                "REM_CONFIG_MGR",
                "fetchConfig",
                "App has been upgraded, need to fetch remote configuration"
            )
            // After an upgrade both flags are true, so the interval is computed. The appUpgraded
            // term in the final condition still allows the fetch.
            providedEngineInACtive = true
            providedGeoLockCriteriaMatched = true
        } else {
            // A disabled engine fetches only once its kill timeout has lapsed. Setting the first
            // flag to false lets that fetch ignore the interval.
            if (EngineStatus.isEngineDisabled()) {
                if (EngineStatus.isEngineKillTimeoutElapsed()) {
                    Logger.debug(
                        true,
                        "REM_CONFIG_MGR",
                        "fetchConfig",
                        "Engine kill timeout hours elapsed, need to fetch remote configuration"
                    )
                    providedEngineInACtive = false
                    providedGeoLockCriteriaMatched = true
                } else {
                    Logger.error(
                        true,
                        "REM_CONFIG_MGR",
                        "fetchConfig",
                        "Not fetching RemoteConfig as Engine is in disabled/killed state"
                    )
                    return
                }
            } else if (EngineStatus.isCurrentLocaleAllowed(context)) {
                // Normal case: the engine is active and the locale is allowed, so the fetch waits
                // for the configured interval.
                Logger.debug(
                    "REM_CONFIG_MGR", "fetchConfig", "Engine is active and locale is supported"
                )
                providedEngineInACtive = true
                providedGeoLockCriteriaMatched = true
            } else if (EngineStatus.isGeoLockTimeoutElapsed()) {
                // The locale is not allowed but its geo-lock timeout has lapsed. Setting the
                // second flag to false lets the fetch ignore the interval.
                Logger.error(
                    true,
                    "REM_CONFIG_MGR",
                    "fetchConfig",
                    "Geo lock timeout hours elapsed, need to fetch remote configuration"
                )
                providedEngineInACtive = true
                providedGeoLockCriteriaMatched = false
            } else {
                // The locale is not allowed and its timeout has not lapsed, so this call neither
                // fetches nor boots.
                Logger.error(
                    true,
                    "REM_CONFIG_MGR",
                    "fetchConfig",
                    "Not fetching RemoteConfig as current locale is not supported and goeLockTimeoutHours not elapsed"
                )
                return
            }
        }

        // A lapsed kill or geo-lock timeout skips the fetch interval check
        val configFetchTimeElapsed =
            !providedEngineInACtive || !providedGeoLockCriteriaMatched || isConfigFetchIntervalElapsed(
                context
            )

        Logger.debug(
            "REM_CONFIG_MGR", "fetchConfig", "hasAppUpgraded= $appUpgraded"
        )

        // All of these must hold: no fetch is running, the customer id and app version are
        // present, and either the interval has passed (or is ignored) or the app was upgraded.
        // Example: an active engine in an allowed locale, with no upgrade and 2 of 24 hours
        // elapsed, gives false and no fetch.
        if (!fetchInProgress && hasRequiredIdentifiers(context) && (configFetchTimeElapsed || appUpgraded)) {
            // Set before the call because each exit path of fetchRemoteConfigResponse resets it.
            fetchInProgress = true
            Logger.debug("REM_CONFIG_MGR", "fetchConfig", "need to fetch RemoteConfig")
            fetchRemoteConfigResponse(context, appUpgraded)
        } else {
            Logger.debug(
                "REM_CONFIG_MGR", "fetchConfig", "Not fetching RemoteConfig as Conditions not Met"
            )
            AppFileUtils.writeToFile("Not fetching RemoteConfig as Conditions not Met", context)
        }
    }


        private const val TAG = "RemoteConfigUtil"

        /**
         * Upper bound, in seconds, applied to every raw window value returned by the two getters
         * below.
         */
        private const val MAX_RAW_WINDOW_TIME = 120

        /**
         * Takes the largest rawWindowSeconds among the configured events and caps it at
         * MAX_RAW_WINDOW_TIME. For example, windows of 30, 90 and 200 give 200, which is capped to
         * 120. An empty event list makes maxBy throw, which is caught and gives 0.
         */
        fun getMaxRawWindowSeconds(): Int {
            var maxRawWindowSeconds = 0
            try {
                val eventsList = RemoteConfigDataModel.remoteConfigurations.events
                var maxConfig = eventsList.maxBy { it.rawWindowSeconds }
                maxRawWindowSeconds = maxConfig.rawWindowSeconds
                if (maxRawWindowSeconds > MAX_RAW_WINDOW_TIME) {
                    Logger.debug(true,TAG,"getMaxRawWindowSeconds", "max raw window seconds allowed is ${MAX_RAW_WINDOW_TIME}")
                    maxRawWindowSeconds = MAX_RAW_WINDOW_TIME
                } else {
                    Logger.debug(true,TAG,"getMaxRawWindowSeconds", "max raw window seconds= $maxRawWindowSeconds")
                }
            } catch (e: Exception) {
                maxRawWindowSeconds = 0
                Logger.error(true,TAG,"getMaxRawWindowSeconds","Exception: ${e.localizedMessage}")
            }
            return maxRawWindowSeconds
        }

        @JvmStatic
        fun getEventByName(eventName: String): Event? {
            // apply returns the looked-up value unchanged, null included. Its block only adds an
            // error log when the name is missing.
            return RemoteConfigDataModel.remoteConfigurations.eventsMap[eventName].apply {
                if (this == null) {
                    Logger.error(
                        true,
                        TAG, "getEventByName",
                        "No event found for key $eventName"
                    )
                }
            }
        }

        /**
         * Get the [Event] config by name.
         */
        @JvmStatic
        fun <T> getEventConfigByName(eventName: String, clazz: Class<T>): T? {
            // Returns null when the event or its config is missing, or when parsing fails. The
            // config is turned into text with toString and parsed into the requested class.
            return getEventByName(eventName)?.config?.let {
                try {
                    JsonUtils.fromJson(clazz, it.toString())
                } catch (e: Exception) {
                    Logger.error(TAG,"getEventConfigByNameCompat", "Unable to parse event config for: ${clazz.name}. Returning null.")
                    null
                }
            }
        }

        /**
         * The other headers are built only after the scope token encrypts to a non-empty value. An
         * empty map tells fetchRemoteConfigResponse that building failed.
         */
        fun getTripHeaders(
            context: Context,
        ): HashMap<String, String> {
            val scopeToken = EngineDataStore.getScopeToken(context)
            val encryptedToken = CryptoFacade.encrypt(scopeToken, 5)
            if (encryptedToken.isEmpty()) {
                Logger.debug(TAG, "getTripHeaders", "Error: cannot get ScopeToken")
                return hashMapOf()
            }
            val hashHead = hashMapOf<String, String>()
            // The encrypted scope token is sent as a bearer credential.
            hashHead["Authorization"] = "Bearer ${encryptedToken}"
            val deviceId = EngineDataStore.getDeviceId(context)
            // The scope token, device id and user id each pass through CryptoFacade.encrypt with
            // the same second argument. orgId, locale and the remaining values are sent as they
            // are.
            val encDeviceId = CryptoFacade.encrypt(deviceId, 5)
            hashHead["deviceId"] = encDeviceId
            val userId = EngineDataStore.getUserId(context)
            val encUserID = CryptoFacade.encrypt(userId, 5)
            hashHead["userId"] = encUserID
            hashHead["orgId"] = EngineDataStore.getCustomerId(context)
            hashHead["locale"] = CommonUtils.getCurrentLocale(context, null)
            hashHead["deviceName"] = Build.MODEL
            hashHead["coreEngineVersion"] = "4.3.1"
            hashHead["requestSource"] = "CoreEngine"
            hashHead["osVersion"] = CoreEngineUtils.getOsVersion()
            hashHead["os"] = "Android"
            hashHead["appVersion"] = EngineDataStore.getAppVersion(context)
            return hashHead
        }

        /**
         * Applies the same cap as getMaxRawWindowSeconds to one event, and an unknown event gives
         * 0. For example, 45 stays 45 and 300 becomes 120.
         */
        fun getRawWindowSecForEvent(eventName: String): Int {
            var rawWindowSeconds = 0
            try {
                rawWindowSeconds = getEventByName(eventName)?.rawWindowSeconds ?: 0
                if (rawWindowSeconds > MAX_RAW_WINDOW_TIME) {
                    Logger.debug(true,TAG,"getRawWindowSecForEvent", " $eventName, max raw window seconds allowed is ${MAX_RAW_WINDOW_TIME}")
                    rawWindowSeconds = MAX_RAW_WINDOW_TIME
                } else {
                    Logger.debug(true,TAG,"getRawWindowSecForEvent", "$eventName, raw window seconds: $rawWindowSeconds")
                }
            } catch (e: Exception) {
                rawWindowSeconds = 0
                Logger.error(true,TAG,"getRawWindowSecForEvent","Exception: ${e.localizedMessage}")
            }
            return rawWindowSeconds
        }

        /**
         * Get the [Event] config by name, creating a new instance if needed.
         *
         */
        @JvmStatic
        fun <T> getEventConfigOrCreate(eventName: String, clazz: Class<T>): T {
            // Falls back to a new instance built with the class's no-argument constructor, so
            // clazz must declare one. Otherwise the reflective call throws and the exception
            // reaches the caller.
            return getEventConfigByName(eventName, clazz)
                ?: clazz.getDeclaredConstructor().newInstance()
        }

        /**
         * Get flag whether data recorder is enabled.
         */
        @JvmStatic
        fun isDataRecorderEnabled(): Boolean {
            // False when the dataRecorder event is missing or its enabled value is not true.
            return getEventByName("dataRecorder")
                ?.enabled == true
        }

        /**
         * Compares the current app version, SDK version, SDK version code and OS API level with
         * the values last saved by updateAppVersionForRC. All four must match, the strings
         * ignoring case, for the result to be false, and any mismatch gives true. An exception
         * gives false, so no upgrade-driven fetch happens then.
         */
        fun shouldFetchOnAppUpgrade(context: Context): Boolean {
            try {
                if (EngineDataStore.getAppVersion(context).equals(PreferenceStore.getFromPreference(context, "RemoteConfigAppVersion", ""),ignoreCase = true)
                        &&  EngineDataStore.getSdkVersion(context).equals(PreferenceStore.getFromPreference(context, "RemoteConfigSdkVersion", ""),ignoreCase = true)
                        && EngineDataStore.getSdkVersionCode(context).equals(PreferenceStore.getFromPreference(context, "RemoteConfigSdkVersionCode", ""),ignoreCase = true)
                        && Build.VERSION.SDK_INT == PreferenceStore.getFromPreference(context, "RemoteConfigOSVersion", 0)
                ) {
                    Logger.debug(TAG,"shouldFetchOnAppUpgrade","App is up to date")
                    return false
                }
                Logger.debug(true,TAG,"shouldFetchOnAppUpgrade", "App has upgraded")
                return true
            } catch (e: Exception) {
                Logger.error(true,TAG,"shouldFetchOnAppUpgrade","Exception: ${e.localizedMessage}")
            }
            return false
        }

        /**
         * Saves the four values checked by shouldFetchOnAppUpgrade and is called from the fetch
         * callback after an upgrade. A failure is only logged and leaves any unsaved values as
         * they were, so the next check can still report an upgrade.
         */
        fun updateAppVersionForRC(context: Context) {
            try {
                PreferenceStore.saveToPreference(context, "RemoteConfigAppVersion", EngineDataStore.getAppVersion(context))
                PreferenceStore.saveToPreference(context, "RemoteConfigSdkVersion", EngineDataStore.getSdkVersion(context))
                PreferenceStore.saveToPreference(context, "RemoteConfigSdkVersionCode", EngineDataStore.getSdkVersionCode(context))
                PreferenceStore.saveToPreference(context, "RemoteConfigOSVersion", Build.VERSION.SDK_INT)
                Logger.debug(true,TAG,"updateAppVersionForRC","Current app info is saved")
            } catch (e: Exception) {
                Logger.error(true,TAG,"updateAppVersionForRC", "Failed with Exception: ${e.localizedMessage}")
            }
        }
}
