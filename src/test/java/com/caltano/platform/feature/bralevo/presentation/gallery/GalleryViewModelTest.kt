/*
 * Exercises the gallery view model against an in-memory file store that holds three originals,
 * each with an upload copy of the same name under the cache's second directory. Each test builds
 * its own view model through gallery(), which attaches empty arguments and then activates it.
 * Loading runs after activation, so the tests poll viewState with waitFor before asserting.
 * Intents go in through sendIntent, and results are read from viewState, from the storage's path
 * set, and from the first item of externalEvents.
 */
package com.caltano.platform.feature.bralevo.presentation.gallery

import app.config.ConfigProvider
import app.config.ScanConfiguration
import app.events.testViewModelDependencies
import app.files.storage.InMemoryFileStorage
import app.receipts.BraleVoCache
import com.caltano.platform.framework.mvi.LoadState
import com.syvinor.shake.waitFor
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The receipt photos' gallery: deleting a photo removes it and its upload copy; submit sends the upload copies; the last one deleted leaves. */
@RunWith(RobolectricTestRunner::class)
class GalleryViewModelTest {
    private val cache = BraleVoCache(RuntimeEnvironment.getApplication())
    /**
     * Both helpers join a file name onto one of the cache's directories, so assertions name
     * exactly the paths the view model finds in storage.
     */
    private fun original(name: String) = "${cache.originalScanDirectory}/$name"
    private fun upload(name: String) = "${cache.uploadableDirectory}/$name"

    // the camera's photos, each with its upload copy of the same name
    private val storage = InMemoryFileStorage(*listOf("a.jpg", "b.jpg", "c.jpg").flatMap { listOf(original(it), upload(it)) }.toTypedArray())

    // the scan configuration: up to ten captures
    private val deps = testViewModelDependencies().copy(appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        if (m.name == "getScanConfig") ScanConfiguration() else throw UnsupportedOperationException(m.name)
    } as ConfigProvider)

    /**
     * The arguments carry no paths, yet three previews load, so the photo list comes from storage
     * and not from the arguments.
     */
    private fun gallery() = DefaultGalleryViewModel(Dispatchers.Unconfined, deps, storage, cache).apply {
        attach(GalleryArguments(emptyList()))
        activate()
    }

    @Test
    fun aDeletedPhotoGoesWithItsUploadCopyAndSubmitSendsTheRest() = runBlocking {
        val gallery = gallery()
        waitFor { gallery.viewState.commonViewState.dataLoadState == LoadState.Loaded && gallery.viewState.imagePreviewPaths.size == 3 }
        assertEquals("1/3", gallery.viewState.imagePositionIndicator)

        // Index 2 makes c.jpg current, so the delete removes c.jpg. With two photos left, the
        // indicator reads "2/2": the position moves back onto the new last item.
        gallery.sendIntent(GalleryIntent.OnScrolledToItem(2))
        gallery.sendIntent(GalleryIntent.OnDeletePressed)
        waitFor { gallery.viewState.imagePreviewPaths == listOf(original("a.jpg"), original("b.jpg")) }
        assertEquals("2/2", gallery.viewState.imagePositionIndicator)
        assertEquals(setOf(original("a.jpg"), original("b.jpg"), upload("a.jpg"), upload("b.jpg")), storage.paths)

        // Submit hands over the upload copies, not the originals that the previews show.
        gallery.sendIntent(GalleryIntent.OnSubmitPressed)
        assertEquals(GalleryExternalEvent.DidPressSubmit(listOf(upload("a.jpg"), upload("b.jpg"))), gallery.externalEvents.first())
    }

    @Test
    fun deletingTheLastPhotoLeavesTheGallery() = runBlocking {
        // Only the original a.jpg is kept, with no upload copy, before the view model is built, so
        // it loads a single photo.
        storage.paths.retainAll(setOf(original("a.jpg")))
        val gallery = gallery()
        waitFor { gallery.viewState.imagePreviewPaths == listOf(original("a.jpg")) }
        gallery.sendIntent(GalleryIntent.OnDeletePressed)
        // Removing the only photo emits OnBackPressed and leaves the preview list empty.
        assertEquals(GalleryExternalEvent.OnBackPressed, gallery.externalEvents.first())
        assertEquals(emptyList<String>(), gallery.viewState.imagePreviewPaths)
    }
}
