/*
 * Runs the receipt upload view model against local web services started by a JUnit rule. The
 * in-memory storage is seeded with two paths in the cache's upload directory. localUpload builds
 * the view model over the services, storage and cache, and upload() then attaches the photo paths
 * and activates it. After the end state appears, the tests read the server's record through a scan
 * client, inspect storage, and press the shown buttons to get the external event. The second test
 * uploads the same paths twice to reach the duplicate answer.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

import com.caltano.platform.feature.bralevo.presentation.localUpload
import app.files.storage.InMemoryFileStorage
import app.receipts.BraleVoCache
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.bralevo.api.ScanRoutesApi
import com.syvinor.shake.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices

/** The receipt upload: the camera's upload copies reach the scan service, its answer shows; the same photos again are a duplicate. */
@RunWith(RobolectricTestRunner::class)
class UploadBraleVoViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private val cache = BraleVoCache(RuntimeEnvironment.getApplication())
    private val photos = listOf("a.jpg", "b.jpg").map { "${cache.uploadableDirectory}/$it" }
    private val storage = InMemoryFileStorage(*photos.toTypedArray())
    /**
     * Both clients are lazy, so the server's host is read only when a test first uses them, once
     * the rule has started the server.
     */
    private val routes by lazy { ScanRoutesApi(requester, httpClient, false, errorHandler) }
    private val requester by lazy { ShopperRequester("http://" + services.server.host(), "shopper-1") }

    private fun upload(): DefaultUploadBraleVoViewModel {
        return localUpload(services, storage, cache).apply {
            attach(UploadBraleVoArguments(photos))
            activate()
        }
    }

    @Test
    fun thePhotosAreUploadedAndTheScanSucceeds() = runBlocking {
        val upload = upload()
        waitFor { upload.viewState.endStateViewState != null }
        assertEquals(EndStateViewState(true, com.caltano.platform.resources.images.SemanticIcon.Check), upload.viewState.endStateViewState)
        assertEquals("Receipt submitted", upload.viewState.swiftlyHeadlineViewState.title)
        // The record fetched under "scan-1" counts two images, one for each uploaded path.
        assertTrue(routes.receiptScannerApiScanIdGet("scan-1").data!!.body.contains("\"images\":\"2\""))
        // A successful upload removes every uploaded file from storage.
        assertEquals(emptySet<String>(), storage.paths)

        // Pressing the success button emits UploadSuccessCtaGotItNavigation with false.
        upload.viewState.primaryButtonViewState!!.onClick!!()
        assertEquals(UploadBraleVoExternalEvent.UploadSuccessCtaGotItNavigation(false), upload.externalEvents.first())
    }

    @Test
    fun theSamePhotosAgainAreADuplicate() = runBlocking {
        upload().let { first -> waitFor { first.viewState.endStateViewState != null } }
        // The first upload emptied storage, so the same two paths are put back. The second upload
        // then sends identical photos.
        photos.forEach { storage.paths += it }
        val again = upload()
        waitFor { again.viewState.endStateViewState != null }
        assertEquals("This receipt was already submitted", again.viewState.swiftlyHeadlineViewState.title)
        // The duplicate answer shows no primary button. Its secondary button emits the close
        // navigation instead.
        assertEquals(null, again.viewState.primaryButtonViewState)
        again.viewState.secondaryButtonViewState!!.onClick!!()
        assertEquals(UploadBraleVoExternalEvent.UploadErrorCloseCtaNavigation(false), again.externalEvents.first())
    }
}
