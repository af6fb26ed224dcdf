/*
 * Gives ReceiptCache its directory paths, all inside a receipt-scans folder under the app cache
 * directory, with original and uploadable subfolders.
 */
package app.receipts

import android.content.Context
import java.io.File

class BraleVoCache(
    context: Context,
) : ReceiptCache {
    /**
     * Each getter resolves cacheDir from this context on every read and only builds a path string;
     * none creates the directory.
     */
    private val appContext = context.applicationContext

    override val originalScanDirectory: String
        get() = File(appContext.cacheDir, "receipt-scans/original").absolutePath

    override val uploadableDirectory: String
        get() = File(
            appContext.cacheDir,
            "receipt-scans/uploadable",
        ).absolutePath

    override val scanDirectory: String
        get() = File(appContext.cacheDir, "receipt-scans").absolutePath
}
