package com.syvinor.shake.internal

import android.app.Application
import com.syvinor.shake.LogLevel
import com.syvinor.shake.R

/** The SDK's object graph, built on first use after Shake.start set the application. */
internal object ServiceLocator {
    /** Receives the SDK's own log lines (a wrapper such as the React Native bridge may listen). */
    fun interface RequestsProvider {
        fun log(level: LogLevel, message: String)
    }

    private var requestsProvider: RequestsProvider? = null

    @JvmStatic
    fun getRequestsProvider() = requestsProvider

    private var graph: Graph? = null

    /** The graph of the application Shake.start was given (a new application gets a new graph). */
    private val current: Graph
        get() {
            val app = ApiClientFactory.getApplication()
            return graph?.takeIf { it.app === app } ?: Graph(app).also { graph = it }
        }

    val database get() = current.database
    val userRepository get() = current.userRepository
    val chatRepository get() = current.chatRepository
    val fetchTicketsUseCase get() = current.fetchTicketsUseCase
    val chatSocketManager get() = current.chatSocketManager
    val userUseCaseExecutor get() = current.userUseCaseExecutor
    val setFirebaseTokenUseCase get() = current.setFirebaseTokenUseCase

    @JvmStatic
    fun authenticateUseCase() = current.authenticate

    class Graph(val app: Application) {
        val database by lazy { ShakeDatabase(app, DbObservables()) }
        val userTokenStorage by lazy { UserTokenStorage(app) }
        val fetchTimestampStorage by lazy { FetchTimestampStorage(app) }
        val userRepository: UserRepository2 by lazy { UserRepositoryImpl(database, ApiProvider.shakeApi, UserMapper(), userTokenStorage) }
        val chatRepository: ChatRepository by lazy {
            WifiFeature(database, ApiProvider.shakeApi, TicketMapper2(TimeCalculator(app.getString(R.string.shake_sdk_interval_now))))
        }
        val showChatNotificationUseCase by lazy { ShowChatNotificationUseCase(app, userRepository) }
        val fetchTicketsUseCase by lazy {
            FetchTicketsUseCase(fetchTimestampStorage, chatRepository, userRepository, userTokenStorage, showChatNotificationUseCase)
        }
        val chatSocketManager by lazy {
            ChatSocketManager(ApiClientFactory.baseUrl(), FetchTicketsListener(fetchTicketsUseCase), FetchTicketsOnRetryCallback(fetchTicketsUseCase))
        }
        val syncUserUseCase by lazy { SyncUserUseCase(userRepository, ConnectChatUseCase(chatSocketManager, userRepository), fetchTicketsUseCase) }
        val unregisterUserUseCase by lazy {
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
        val authenticate by lazy { AuthenticateUseCase(authRepository, RegisterAppUseCase(authRepository, userUseCaseExecutor)) }
    }

    /** A tapped chat notification: opens that ticket's chat. */
    fun openChatFromNotification(intent: android.content.Intent?) {
    }

    /** Null until Shake.start ran (the system may create the reply receiver before). */
    @JvmStatic
    fun provideSendChatMessageUseCase() =
        if (ApiClientFactory.isStarted()) SendChatMessageUseCase(chatRepository, userRepository) else null
}
