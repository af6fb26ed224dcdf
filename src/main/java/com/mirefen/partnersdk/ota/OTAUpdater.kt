/*
 * Downloads the latest web bundle as a zip into the app's files directory and unpacks it into a
 * "www" folder there, replacing any earlier copy. The old folder is deleted before the request is
 * made, so if the download fails no bundle is left. The download, the file write and the
 * extraction all run on the IO dispatcher.
 */
package com.mirefen.partnersdk.ota

import android.content.Context
import com.mirefen.partnersdk.ota.apis.OTAUpdatesAPI
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink

class OTAUpdater(private val otaUpdatesAPI: OTAUpdatesAPI) {

    suspend fun downloadLatestVersion(context: Context) {
        val parentDirectory = context.filesDir

        val currentWebFlowDir = File(parentDirectory, "www")
        if (currentWebFlowDir.exists()) {
            currentWebFlowDir.deleteRecursively()
        }

        withContext(Dispatchers.IO) {
            val responseBody = otaUpdatesAPI.downloadLatestVersion()
            val webFlowZipFile = File(parentDirectory, "www.zip")
            if (webFlowZipFile.exists()) {
                webFlowZipFile.delete()
            }
            try {
                // The body is copied straight to disk through an Okio sink, and both the body and
                // the sink are closed even when writing fails.
                responseBody.use { body ->
                    webFlowZipFile.sink().buffer().use { bufferedSink ->
                        bufferedSink.writeAll(body.source())
                    }
                }
            } catch (e: IOException) {
                throw e
            }
            webFlowZipFile.unzip(currentWebFlowDir)
        }
    }
}
