/*
 * Builds the SDK's shared objects for the current application and hands them to screens, use cases
 * and Java callers. Every accessor goes through the private current getter. That getter keeps one
 * Graph and replaces it when ApiClientFactory reports a different Application instance, so objects
 * from an old graph are never mixed into a new one. Inside Graph most members are lazy: each is
 * created with its dependencies on first access and then shared. The factory methods build fresh
 * view models and use cases on each call around those shared repositories, and registerCallbacks
 * attaches the graph's trackers to the application anew on every call.
 */
package com.syvinor.shake.internal

import android.app.Application
import com.syvinor.shake.LogLevel
import com.syvinor.shake.R
import com.syvinor.shake.ShakeInfo
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo
import com.syvinor.shake.internal.helpers.BackgroundObserver
import com.syvinor.shake.internal.helpers.LogWriter
import com.syvinor.shake.internal.shake.notification.NotificationTracker
import com.syvinor.shake.internal.shake.recording.RecordingStorage
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import com.syvinor.shake.internal.shake.recording.ScreenRecordingMerger
import com.syvinor.shake.internal.shake.recording.ScreenRecordingTrigger
import androidx.lifecycle.ViewModelStore
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

/** The SDK's object graph, built on first use after Shake.start set the application. */
internal object ServiceLocator {
    /** Receives the SDK's own log lines (a wrapper such as the React Native bridge may listen). */
    fun interface RequestsProvider {
        /**
         * Receives each log line with its level; as a fun interface it can be given as a lambda.
         */
        fun log(level: LogLevel, message: String)
    }

    /**
     * Null unless something sets it, so callers of getRequestsProvider must allow for null.
     */
    private var requestsProvider: RequestsProvider? = null

    @JvmStatic
    fun getRequestsProvider() = requestsProvider

    /**
     * The last graph built; it is replaced, never cleared, when the application changes.
     */
    private var graph: Graph? = null

    /** The graph of the application Shake.start was given (a new application gets a new graph). */
    private val current: Graph
        get() {
            val app = ApiClientFactory.getApplication()
            // Identity, not equality, decides reuse. With the same Application object the cached
            // graph is returned; with another one a new Graph is built and stored, and the old
            // graph's already-created objects are dropped with it.
            return graph?.takeIf { it.app === app } ?: Graph(app).also { graph = it }
        }

    /**
     * Each of these getters resolves current on every read, so a caller that keeps the returned
     * object keeps the graph it came from even after the graph is replaced.
     */
    val database get() = current.database
    val userRepository get() = current.userRepository
    val chatRepository get() = current.chatRepository
    val fetchTicketsUseCase get() = current.fetchTicketsUseCase
    val chatSocketManager get() = current.chatSocketManager
    val userUseCaseExecutor get() = current.userUseCaseExecutor
    val setFirebaseTokenUseCase get() = current.setFirebaseTokenUseCase
    val featureFlagProvider get() = current.featureFlagProvider
    val screenRecordingManager get() = current.screenRecordingManager
    val silentReportManager get() = current.silentReportManager
    val reportManager get() = current.reportManager
    val logTracker get() = current.logTracker
    val shakeReportGenerator get() = current.shakeReportGenerator
    val shakeInvocationData get() = current.shakeInvocationData
    val reportFiller get() = current.reportFiller
    val attachmentFactory get() = current.attachmentFactory
    val shakeReportOpener get() = current.shakeReportOpener

    /** The UI inspector's model: what goes with a report (activity history, metadata, device, crash). */
    fun inspectViewModel(report: ShakeReport) = current.run {
        // Only the repositories come from the graph; the use cases, formatter and mapper are new
        // for every view model.
        InspectScreenViewModel(app, report, GetUserUseCase(userRepository), ReportPreviewFormatter(app, NetworkTypeMapper()),
            HasUnreadTicketsUseCase(chatRepository))
    }

    /** The tickets home screen's model: the panels, the tickets being sent and those on the server. */
    fun homeViewModel() = current.run {
        // TimeCalculator gets the localized now label here, used for activity less than a minute
        // old; the same pending-tickets wiring is repeated in getObservePendingTicketsUseCase.
        HomeViewModel(app, TicketItemMapper(), TicketItemMapper2(), fetchTicketsUseCase, GetTicketsUseCase(chatRepository),
            ObservePendingTicketsUseCase(reportManager, TicketMapper(TimeCalculator(app.getString(R.string.shake_sdk_interval_now))), reportObservables),
            UserFlowUseCase(userRepository), SubmitNewTicketUseCase(shakeReportGenerator, shakeInvocationData))
    }

    /** The new-chat screen's model factory for a report made when the screen opened. */
    fun newChatViewModelFactory(report: ShakeReport) = current.run {
        // The report is passed as is; the chat is started through a new ShakeReportUseCase over
        // the graph's ReportManager and refreshed through the shared fetchTicketsUseCase.
        ReportViewModelFactory(app, report, StartNewChatUseCase(chatRepository, ShakeReportUseCase(reportManager), fetchTicketsUseCase),
            HasUnreadTicketsUseCase(chatRepository), UserFlowUseCase(userRepository))
    }

    /** The model factory of a detail screen the inspector opens (metadata, crash): its entries, exportable as a log. */
    fun detailViewModelFactory(titleRes: Int, data: ArrayList<DialogOptionData>) = current.run {
        // A new LogWriter and detail log writer are made for each factory.
        ViewModelFactory(app, titleRes, data, ActivityHistoryDetailLogWriter(app, LogWriter()), HasUnreadTicketsUseCase(chatRepository))
    }

    // What the SDK's screen (ShakeActivity) and its view-model factories (UseCaseFactory) take.
    fun getThemeLoader(): ShakeThemeLoader? = current.themeLoader
    /**
     * Belongs to the current graph, so a new graph starts with an empty store and view models kept
     * in the old one are not found.
     */
    val viewModelStore get() = current.viewModelStore
    /**
     * These getters create a new instance on every call; only the repositories and use cases they
     * wrap come from the shared graph.
     */
    fun getTicketItemMapper() = TicketItemMapper()
    fun getTicketItemMapper2() = TicketItemMapper2()
    fun getGetTicketsUseCase() = GetTicketsUseCase(chatRepository)
    /**
     * Built exactly as in homeViewModel; a change to one should be made to both.
     */
    fun getObservePendingTicketsUseCase() = current.run {
        ObservePendingTicketsUseCase(reportManager, TicketMapper(TimeCalculator(app.getString(R.string.shake_sdk_interval_now))), reportObservables)
    }
    fun getUserFlowUseCase() = UserFlowUseCase(userRepository)
    fun getSubmitNewTicketUseCase() = SubmitNewTicketUseCase(shakeReportGenerator, shakeInvocationData)
    fun getChatMessageMapper() = ChatMessageMapper()
    fun getChatMessageMapper2() = ChatMessageMapper2()
    fun getObserveTicketUseCase() = ObserveTicketUseCase(chatRepository, userRepository)
    fun getObserveChatMessagesUseCase() = ObserveChatMessagesUseCase(chatRepository, userRepository)
    fun getChatParticipantsSource() = ChatParticipantsSource(chatRepository)
    fun getHasUnreadTicketsUseCase() = HasUnreadTicketsUseCase(chatRepository)
    fun getChatNotificationCanceller() = ChatNotificationCanceller(current.app)
    fun getSendChatMessageUseCase() = SendChatMessageUseCase(chatRepository, userRepository)
    fun getSyncChatMessageUseCase() = SyncChatMessageUseCase(chatRepository, userRepository)
    fun getSendReadReceiptUseCase() = SendReadReceiptUseCase(chatRepository, userRepository)
    fun getActivityHistoryDetailLogWriter() = ActivityHistoryDetailLogWriter(current.app, LogWriter())
    fun getActivityHistoryLogWriter() = ActivityHistoryLogWriter(LogWriter())
    fun getGetUserUseCase() = GetUserUseCase(userRepository)
    fun getReportPreviewFormatter() = ReportPreviewFormatter(current.app, NetworkTypeMapper())
    fun getStartNewChatUseCase() = StartNewChatUseCase(chatRepository, ShakeReportUseCase(reportManager), fetchTicketsUseCase)

    /** Follows the app's screens, touches and foreground state for reports and shake detection. */
    fun registerCallbacks() = current.run {
        // Screen, lifecycle and touch observers are registered first, then activity and background
        // event recording, then screen recording, and crash capture last.
        ActivityLifecycleObserver(app, screenProvider).register()
        ActivityLifecycleCallbacks(app, lifecycleObserver).registerCallbacks()
        TouchTrackerLifecycleCallbacks(app, touchTracker).register()
        app.registerActivityLifecycleCallbacks(activityEventsManager)
        // The listener is added before start, so it is in place when the observer begins reporting
        // foreground and background changes.
        backgroundObserver.addListener(systemEventsManager)
        backgroundObserver.start()
        // The trigger shares the graph's BackgroundObserver with the system-event listener instead
        // of watching the app separately.
        ScreenRecordingTrigger(app, screenRecordingManager, featureFlagProvider, backgroundObserver).start()
        // The crash provider is installed before its handler is registered for activity callbacks.
        crashProvider.install()
        app.registerActivityLifecycleCallbacks(crashReportHandler)
    }

    /**
     * Returns the graph's single lazy AuthenticateUseCase, not a new one.
     */
    @JvmStatic
    fun authenticateUseCase() = current.authenticate

    /**
     * Kotlin's default lazy is synchronized, so each lazy member is built once per graph even if
     * it is first read from two threads. The members without lazy (feature flags, screen provider,
     * report observables, invocation data, view-model store) are created with the graph itself.
     */
    class Graph(val app: Application) {
        val database by lazy { ShakeDatabase(app, DbObservables()) }
        val userTokenStorage by lazy { UserTokenStorage(app) }
        val fetchTimestampStorage by lazy { FetchTimestampStorage(app) }
        /**
         * ApiProvider's API is read when this repository is first needed, not when the graph is
         * created.
         */
        val userRepository: UserRepository2 by lazy { UserRepositoryImpl(database, ApiProvider.shakeApi, UserMapper(), userTokenStorage) }
        val chatRepository: ChatRepository by lazy {
            // The repository's ticket mapper uses its own TimeCalculator with the same now label
            // as the screens.
            WifiFeature(database, ApiProvider.shakeApi, TicketMapper2(TimeCalculator(app.getString(R.string.shake_sdk_interval_now))))
        }
        val showChatNotificationUseCase by lazy { ShowChatNotificationUseCase(app, userRepository) }
        val fetchTicketsUseCase by lazy {
            // Shared by the socket callbacks, the user use cases and the screens, so all of them
            // refresh tickets through one instance and one timestamp store.
            FetchTicketsUseCase(fetchTimestampStorage, chatRepository, userRepository, userTokenStorage, showChatNotificationUseCase)
        }
        val chatSocketManager by lazy {
            // The base URL is read once, when the socket manager is first needed.
            ChatSocketManager(ApiClientFactory.baseUrl(), FetchTicketsListener(fetchTicketsUseCase), FetchTicketsOnRetryCallback(fetchTicketsUseCase))
        }
        /**
         * One SyncUserUseCase serves registration, metadata and id updates and the push token, and
         * it connects the chat socket through ConnectChatUseCase.
         */
        val syncUserUseCase by lazy { SyncUserUseCase(userRepository, ConnectChatUseCase(chatSocketManager, userRepository), fetchTicketsUseCase) }
        val unregisterUserUseCase by lazy {
            // Unregistering works on the user and chat repositories and the fetch timestamp,
            // disconnects the chat socket and cancels chat notifications.
            UnregisterUserUseCase(userRepository, chatRepository, fetchTimestampStorage,
                DisconnectChatUseCase(chatSocketManager, userRepository), ChatNotificationCanceler(app))
        }
        val userUseCaseExecutor by lazy {
            UserUseCaseExecutor(
                RegisterUserUseCase(userRepository, unregisterUserUseCase, syncUserUseCase),
                UpdateUserMetadataUseCase(userRepository, syncUserUseCase),
                UpdateUserIdUseCase(userRepository, syncUserUseCase),
                syncUserUseCase,
                unregisterUserUseCase,
            )
        }
        val setFirebaseTokenUseCase by lazy { SetFirebaseTokenUseCase(userTokenStorage, syncUserUseCase) }
        val authRepository by lazy {
            AuthRepositoryImpl(ApiProvider.authApi, ApiProvider.shakeApi, RegistrationStorage(app), ArchivedFlagStorage(app))
        }
        val appDirectories by lazy { AppDirectories(app) }
        val attachmentFactory by lazy { AttachmentFactory(app, appDirectories) }
        val featureFlagProvider = FeatureFlagProvider()
        val screenProvider = ScreenProvider()
        val reportObservables = ReportObservables()
        /**
         * Pending reports and the home screen's pending tickets share reportObservables.
         */
        val reportManager by lazy { ReportManager(chatRepository, reportObservables) }
        val touchTracker by lazy { TouchTracker(database) }
        val logTracker by lazy { LogTracker(database) }
        val systemEventsManager by lazy { SystemEventsManager(database) }
        val activityEventsManager by lazy { ActivityEventsManager(database) }
        val backgroundObserver by lazy { BackgroundObserver(app) }
        val screenRecordingManager by lazy {
            // In-app and automatic recordings are stored in separate directories;
            // crashReportHandler's merger reads both.
            ScreenRecordingManager(app, featureFlagProvider, RecordingStorage(appDirectories.inAppRecordingDir),
                RecordingStorage(appDirectories.autoRecordingDir))
        }
        /**
         * One instance is shared by the shake observer, the report opener and the new-ticket use
         * case.
         */
        val shakeInvocationData = ShakeInvocationData()
        val themeLoader by lazy { ShakeThemeLoader(app) }
        /** The screens' shared view models (the new ticket's form): cleared when the SDK's screen closes. */
        val viewModelStore = ViewModelStore()
        /** A shake opens the new ticket (ShakeActivity) with the screen's screenshot (and recording) and the report. */
        val lifecycleObserver by lazy {
            // featureFlagProvider.isVideoRecordingEnabled is read inside the lambda, so the flag's
            // value at the moment of the shake is used, not its value when the observer was built.
            LifecycleObserver(featureFlagProvider, SensorProvider(app), {
                shakeReportOpener.openNewTicketScreen(true, featureFlagProvider.isVideoRecordingEnabled, true)
            }, shakeInvocationData)
        }
        val shakeReportOpener by lazy {
            // It receives authenticate, so first use of the opener also builds the authentication
            // and user-registration chain behind it.
            ShakeReportOpener(screenProvider, featureFlagProvider, touchTracker, screenRecordingManager, shakeInvocationData,
                shakeReportGenerator, authenticate, userRepository)
        }
        val reportFiller by lazy { ReportFiller(touchTracker, reportManager) }
        val shakeReportGenerator by lazy {
            // newReportBuilder runs once here, so this generator keeps a single builder and
            // activity-history collector; the screenshot path comes from a bound reference to
            // appDirectories.
            ShakeReportGenerator(screenProvider, ScreenshotCapture(appDirectories::createScreenshotPath), screenRecordingManager, newReportBuilder())
        }
        private fun newReportBuilder(): ShakeReportBuilder {
            // Each call makes a new collector over the graph's shared trackers and managers, plus
            // new network, console-log and notification readers on the database.
            val history = ActivityHistoryCollector(systemEventsManager, touchTracker, NetworkTracker(database), activityEventsManager,
                logTracker, ConsoleLogsManager(database), NotificationTracker(database), featureFlagProvider)
            return ShakeReportBuilder(featureFlagProvider, ShakeInfo(), DeviceInfo(app), UsageTracker(app, featureFlagProvider),
                history, screenProvider, LocalFileProcessor(), userRepository)
        }
        /** A crash is kept (its report builder made when the crash comes) and, on the next app screen, offered to the user or sent. */
        val crashProvider by lazy { CrashProvider(app, ::newReportBuilder, screenRecordingManager) }
        val crashReportHandler by lazy {
            // The merger reads the same two recording directories the manager writes to.
            CrashReportHandler(crashProvider, ScreenRecordingMerger(listOf(appDirectories.inAppRecordingDir, appDirectories.autoRecordingDir)),
                featureFlagProvider, lifecycleObserver, shakeReportOpener, reportFiller)
        }
        val silentReportManager by lazy {
            SilentReportManager(screenProvider, featureFlagProvider, reportManager, lifecycleObserver, shakeReportGenerator, screenRecordingManager)
        }
        /**
         * Registering the app goes through userUseCaseExecutor, so the first authentication can
         * build the whole user and chat chain.
         */
        val authenticate by lazy { AuthenticateUseCase(authRepository, RegisterAppUseCase(authRepository, userUseCaseExecutor)) }
    }

    /** Null until Shake.start ran (the system may create the reply receiver before). */
    @JvmStatic
    fun provideSendChatMessageUseCase() =
        if (ApiClientFactory.isStarted()) SendChatMessageUseCase(chatRepository, userRepository) else null
}
