/*
 * Builds the receipt scan's camera and upload view models for tests, all on
 * Dispatchers.Unconfined. The camera gets a permission controller that grants everything and a
 * configuration proxy that answers only the scan config. The upload gets the local platform
 * server's scan service clients for shopper-1, layered through two remote data sources, a
 * repository and an interactor. Both take the caller's file storage and receipt cache, so a test
 * can pass the same pair to each.
 */
package com.caltano.platform.feature.bralevo.presentation

import app.bralevo.DefaultBraleVoInteractor
import app.config.ConfigProvider
import app.config.ScanConfiguration
import app.events.testViewModelDependencies
import app.files.storage.FileStorage
import app.receipts.ReceiptCache
import bralevo.BraleVoRemoteDataSource
import bralevo.BraleVoRemoteDataSource2
import bralevo.DefaultBraleVoLocalDataSource
import com.caltano.platform.feature.bralevo.presentation.camera.DefaultCameraViewModel
import com.caltano.platform.feature.bralevo.presentation.permission.DefaultCameraPermissionViewModel
import com.caltano.platform.feature.bralevo.presentation.upload.DefaultUploadBraleVoViewModel
import com.caltano.platform.resources.MobileSwiftlyPermissionController
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.bralevo.api.ReceiptScannerApi
import com.caltano.platform.swiftlyservice.bralevo.api.ScanRoutesApi
import cyrifen.DefaultBraleVoRepository
import dev.icerock.moko.permissions.Permission
import dev.icerock.moko.permissions.PermissionState
import dev.icerock.moko.permissions.PermissionsController
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices

/**
 * The receipt scan's camera and upload as the loyalty graph builds them (shared by their tests and the React Native
 * handlers' test).
 */
private val granted = object : PermissionsController {
    // Every permission request succeeds without doing anything, and every check reports granted.
    override suspend fun providePermission(permission: Permission) = Unit
    override suspend fun isPermissionGranted(permission: Permission) = true
    override suspend fun getPermissionState(permission: Permission) = PermissionState.Granted
    override fun openAppSettings() = Unit
}

/** The receipt camera with the camera permission granted, under the app's scan configuration. */
fun grantedCamera(storage: FileStorage, cache: ReceiptCache): DefaultCameraViewModel {
    // The dependencies are the test defaults, with the config provider swapped for a proxy that
    // returns a default ScanConfiguration for getScanConfig and throws, naming the method, on any
    // other call.
    val deps = testViewModelDependencies().copy(appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        if (m.name == "getScanConfig") ScanConfiguration() else throw UnsupportedOperationException(m.name)
    } as ConfigProvider)
    // The granted controller is passed twice: once wrapped in MobileSwiftlyPermissionController
    // and once on its own.
    val permission = DefaultCameraPermissionViewModel(MobileSwiftlyPermissionController(granted), granted, Dispatchers.Unconfined, deps)
    return DefaultCameraViewModel(Dispatchers.Unconfined, deps, permission, storage, cache)
}

/** The receipt upload over the local platform server's scan service, for shopper-1. */
internal fun localUpload(services: LocalWebServices, storage: FileStorage, cache: ReceiptCache): DefaultUploadBraleVoViewModel {
    app.analytics2.appContext = RuntimeEnvironment.getApplication() // as the platform's context initializer sets it
    val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
    // The scanner and routes clients feed BraleVoRemoteDataSource, which BraleVoRemoteDataSource2
    // wraps.
    val remote = BraleVoRemoteDataSource2(BraleVoRemoteDataSource(ReceiptScannerApi(requester, httpClient, false, errorHandler),
        ScanRoutesApi(requester, httpClient, false, errorHandler)))
    val interactor = DefaultBraleVoInteractor(DefaultBraleVoRepository(remote, DefaultBraleVoLocalDataSource("receipt-scan-anim")), Dispatchers.Unconfined)
    // The upload keeps the default test dependencies, not the scan-config proxy.
    return DefaultUploadBraleVoViewModel(Dispatchers.Unconfined, testViewModelDependencies(), interactor, storage, cache)
}
