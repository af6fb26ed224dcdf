/*
 * Tests the receipt camera built by grantedCamera over an in-memory file storage and a receipt
 * cache on the Robolectric application. Each test prepares the camera, captures pictures by intent
 * and polls view state with waitFor. It then reads external events one at a time. Submit moves
 * each picture and asks to upload their copies, while back with pictures opens a discard dialog.
 */
package com.caltano.platform.feature.bralevo.presentation.camera

import com.caltano.platform.feature.bralevo.presentation.grantedCamera
import app.events.ViewIntent
import app.files.storage.InMemoryFileStorage
import app.receipts.BraleVoCache
import com.caltano.platform.ui.componentCore.camera.SwiftlyGalleryThumbnailsViewState
import com.syvinor.shake.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The receipt camera: pictures taken are kept with their upload copies and submitted; leaving with pictures asks, and discarding empties the scans. */
@RunWith(RobolectricTestRunner::class)
class CameraViewModelTest {
    private val cache = BraleVoCache(RuntimeEnvironment.getApplication())
    private val storage = InMemoryFileStorage()

    /**
     * Attach, activate, then report the camera ready, in that order, before any test intent is
     * sent.
     */
    private fun camera(): DefaultCameraViewModel {
        return grantedCamera(storage, cache).apply {
            attach(CameraArguments())
            activate()
            sendIntent(CameraIntent.OnCameraReady)
        }
    }

    @Test
    fun picturesTakenAreSubmittedAsTheirUploadCopies() = runBlocking {
        val camera = camera()
        // Captures are sent only once permission is prepared and a camera tip shows.
        waitFor { camera.cameraPermissionViewModel.viewState.isPrepared && camera.viewState.cameraTip != null }

        camera.sendIntent(CameraIntent.OnPictureCaptured("/sdcard/one.jpg", 800, 600))
        camera.sendIntent(CameraIntent.OnPictureCaptured("/sdcard/two.jpg", 800, 600))
        waitFor { camera.viewState.cameraThumbnails is SwiftlyGalleryThumbnailsViewState.Two }
        // The action button's secondary text counts the pictures held.
        assertEquals("Photos: 2", camera.viewState.cameraActionButton?.secondaryText)

        camera.sendIntent(CameraIntent.OnSubmitPressed)
        val events = camera.externalEvents
        // Each first() call expects the next event: one move per picture into the original scan
        // directory, in capture order, then the upload request with the uploadable copies in the
        // same order.
        assertEquals(CameraExternalEvent.OnImageMoved("${cache.originalScanDirectory}/one.jpg"), events.first())
        assertEquals(CameraExternalEvent.OnImageMoved("${cache.originalScanDirectory}/two.jpg"), events.first())
        assertEquals(CameraExternalEvent.DidPressUpload(listOf("${cache.uploadableDirectory}/one.jpg", "${cache.uploadableDirectory}/two.jpg")), events.first())
    }

    @Test
    fun leavingWithPicturesAsksAndDiscardEmptiesTheScans() = runBlocking {
        val camera = camera()
        camera.sendIntent(CameraIntent.OnPictureCaptured("/sdcard/one.jpg", 800, 600))
        camera.sendViewIntent(ViewIntent.OnBackPressed)
        waitFor { camera.viewState.cameraDiscardCaptureDialog != null }
        // Storage holds the capture before discard.
        assertTrue(storage.paths.isNotEmpty())

        camera.sendIntent(CameraIntent.OnModalDiscardPressed)
        waitFor { storage.paths.isEmpty() }
        // Discard still reports the picture's move first, then the back event.
        assertEquals(CameraExternalEvent.OnImageMoved("${cache.originalScanDirectory}/one.jpg"), camera.externalEvents.first())
        assertEquals(CameraExternalEvent.CameraDidPressBack, camera.externalEvents.first())
    }
}
