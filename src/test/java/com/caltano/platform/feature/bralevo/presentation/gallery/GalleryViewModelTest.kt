package com.caltano.platform.feature.bralevo.presentation.gallery

import app.config.ConfigProvider
import app.config.ScanConfiguration
import app.events.testViewModelDependencies
import java.lang.reflect.Proxy
import app.files.storage.FileStorage
import app.files.storage.ImageCaptureData
import com.caltano.platform.framework.mvi.LoadState
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import receipts.CameraCache

/** The receipt photos' gallery: deleting a photo removes it and its upload copy; submit sends the upload copies; the last one deleted leaves. */
@RunWith(RobolectricTestRunner::class)
class GalleryViewModelTest {
    // the camera's folders: each photo's upload copy is named after it
    private val folders = mutableMapOf(
        "images" to mutableSetOf("a.jpg", "b.jpg", "c.jpg"),
        "upload" to mutableSetOf("a-up.jpg", "b-up.jpg", "c-up.jpg"),
    )

    private val storage = object : FileStorage {
        override suspend fun listFiles(folderName: String) = folders.getValue(folderName).map { ImageCaptureData(it, 0, 0) }
        // the folder's file matching the photo's name, null when there is none (as the device's store answers)
        override suspend fun readText(folderName: String, fileId: String): String? = folders.getValue(folderName).firstOrNull { it.startsWith(fileId.substringBeforeLast('.')) }
        override suspend fun deleteFile(folderName: String, fileId: String) { folders.getValue(folderName).remove(fileId) }
        override suspend fun deleteFolder(folderName: String) { folders.getValue(folderName).clear() }
        override suspend fun readBytes(fileId: ImageCaptureData): ByteArray = throw UnsupportedOperationException()
        override suspend fun resizeImage(jpegQuality: Double, fileId: ImageCaptureData, destinationFolder: String, destinationFileName: String): ImageCaptureData = throw UnsupportedOperationException()
        override suspend fun copyFile(folderName: String, fileId: String, destinationFile: ImageCaptureData, keepFile: Boolean): ImageCaptureData = throw UnsupportedOperationException()
    }

    private val camera = object : CameraCache {
        override fun imagesFolder() = "images"
        override fun tempFolder() = "upload"
    }

    // the scan configuration: up to ten captures
    private val deps = testViewModelDependencies().copy(appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        if (m.name == "getVariantConfig") ScanConfiguration() else throw UnsupportedOperationException(m.name)
    } as ConfigProvider)

    private fun gallery() = DefaultGalleryViewModel(Dispatchers.Unconfined, deps, storage, camera).apply {
        attach(GalleryArguments(emptyList()))
        activate()
    }

    @Test
    fun aDeletedPhotoGoesWithItsUploadCopyAndSubmitSendsTheRest() = runBlocking {
        val gallery = gallery()
        waitFor { gallery.viewState.commonViewState.dataLoadState == LoadState.Loaded && gallery.viewState.imagePreviewPaths.size == 3 }
        assertEquals("1/3", gallery.viewState.imagePositionIndicator)

        gallery.sendIntent(GalleryIntent.OnScrolledToItem(2))
        gallery.sendIntent(GalleryIntent.OnDeletePressed)
        waitFor { gallery.viewState.imagePreviewPaths == listOf("a.jpg", "b.jpg") }
        assertEquals("2/2", gallery.viewState.imagePositionIndicator)
        assertEquals(setOf("a-up.jpg", "b-up.jpg"), folders.getValue("upload"))

        gallery.sendIntent(GalleryIntent.OnSubmitPressed)
        assertEquals(GalleryExternalEvent.DidPressSubmit(listOf("a-up.jpg", "b-up.jpg")), gallery.externalEvents.first())
    }

    @Test
    fun deletingTheLastPhotoLeavesTheGallery() = runBlocking {
        folders.getValue("images").retainAll(setOf("a.jpg"))
        val gallery = gallery()
        waitFor { gallery.viewState.imagePreviewPaths == listOf("a.jpg") }
        gallery.sendIntent(GalleryIntent.OnDeletePressed)
        assertEquals(GalleryExternalEvent.OnBackPressed, gallery.externalEvents.first())
        assertEquals(emptyList<String>(), gallery.viewState.imagePreviewPaths)
    }
}
