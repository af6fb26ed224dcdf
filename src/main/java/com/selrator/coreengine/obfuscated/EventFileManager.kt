package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.beans.CoreEngineError
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads the files each remote-config event lists into a per-event folder, and deletes local
 * files the config no longer lists.
 */
internal object EventFileManager {

    /**
     * This retry count is passed to every file request built in queueFileDownloadRequest.
     */
    private const val MAX_NUM_RETRY = 3

    // thread-safe Map to track active file downloads and prevent duplicates
    private val downloadingFiles = ConcurrentHashMap<String, Boolean>()

    /**
     * Returns the base local directory path for an event based on environment.
     *
     * @param eventName The event name
     * @return String base path of the event folder
     */
    private fun getEventDirectory(eventName: String): String {
        // Staging and production use separate base folders, so files fetched in one environment
        // are never found by the other.
        val prodPath = if (EngineEnvironment.isNotProduction) {
            DataPathManager.getFilesStagingDir()
        } else {
            DataPathManager.getFilesProductionDir()
        }
        // The base folder and the event name are joined with no separator in between.
        return "$prodPath$eventName"
    }

    /**
     * Builds the target file path for a given event using the relative API path.
     *
     * <p>Removes everything up to and including "Android/" to make relative path.</p>
     *
     * @param eventName The name of the event
     * @param filePathFromApi Path of the file as received from the API
     * @return String full file path inside the event directory
     */
    private fun buildFilePath(eventName: String, filePathFromApi: String): String {
        // For example, "x/Android/model/a.bin" becomes "model/a.bin". If "Android/" is absent,
        // substringAfter returns the whole string unchanged.
        val relativeToEventDir = filePathFromApi.substringAfter("Android/")
        // The existence check, the write and the stale-file comparison all build paths here, so
        // they stay consistent only while they share this function.
        return "${getEventDirectory(eventName)}${File.separator}$relativeToEventDir"
    }

    /**
     * Checks that the given file resolves to a location inside the event directory.
     *
     * @param eventName The name of the event
     * @param file The file to check
     * @return true if the file lies within the event directory, false otherwise
     */
    private fun isInsideEventDirectory(eventName: String, file: File): Boolean {
        return try {
            // Canonical paths resolve ".." segments and symlinks, so a path that escapes the
            // folder cannot slip through by its text alone.
            val baseDir = File(getEventDirectory(eventName)).canonicalFile
            // The trailing separator stops a sibling folder with the same prefix from matching. It
            // also rejects the event folder itself as a target.
            file.canonicalFile.path.startsWith(baseDir.path + File.separator)
        } catch (e: Exception) {
            // If a path cannot be resolved it is treated as outside, and the write is refused.
            false
        }
    }

    /**
     * Creates a file at the local storage path and writes byte data into it.
     *
     * @param fileData Byte array of downloaded file contents
     * @param eventName Event name for folder structure
     * @param filePathFromApi Path from API (relative with "Android/")
     * @return URI of the written file, or null if write failed
     */
    private fun writeEventFile(fileData: ByteArray, eventName: String, filePathFromApi: String): URI? {
        val filePath = buildFilePath(eventName, filePathFromApi)
        val file = File(filePath)
        // The API-supplied path is checked before any directory or file is created.
        if (!isInsideEventDirectory(eventName, file)) {
            Logger.error("EVNT_FILES_API_MGR", "createEventFile", "Invalid file path for event: $eventName")
            return null
        }
        val dir = file.parentFile

        var errorMessage = ""

        if (dir != null) {
            // A failed mkdirs is only logged here. The createNewFile or open below then fails and
            // sets errorMessage.
            try {
                // Ensure parent directories exist
                if (!dir.exists()) dir.mkdirs()
            } catch (e: Exception) {
                Logger.error(
                    "EVNT_FILES_API_MGR",
                    "createEventFile",
                    "Failed to make directory: ${dir.absolutePath}. Exception: ${e.localizedMessage}"
                )
            }
            try {
                // Create the file if it doesn't exist
                if (!file.exists()) file.createNewFile()

                // Write byte data to disk
                FileOutputStream(file).use {
                    it.write(fileData)
                }

                // A URI is returned only after the bytes have been written and the stream closed.
                return file.toURI()
            } catch (e: Exception) {
                errorMessage = "Failed to make file: ${file.name}. Exception: ${e.localizedMessage}"
            }
        } else {
            errorMessage = "Invalid file directory found!"
        }

        // This is reached when the write fails or the path has no parent directory.
        Logger.error("EVNT_FILES_API_MGR", "createEventFile", errorMessage)
        return null
    }



    /**
     * Fetches all configured files for the given event.
     *
     * <p>Skips files that already exist (unless force refresh) or are currently downloading.</p>
     *
     * @param context Context for HTTP calls
     * @param eventName The name of the event
     * @param forceFetch If true, re-downloads all files even if they exist
     */
    private fun fetchEventFiles(context: Context, eventName: String, forceFetch: Boolean) {
        val files = RemoteConfigManager.getEventByName(eventName)?.files

        // A missing event and an empty file list are handled the same way: the whole event folder
        // is removed.
        if (files.isNullOrEmpty()) {
            Logger.debug("EVNT_FILES_API_MGR", "fetchEventFiles", "No files for this event: $eventName")
            // If there are no files, delete the folder recursively
            try {
                val eventDir = File(getEventDirectory(eventName))
                if (eventDir.exists()) {
                    eventDir.deleteRecursively()
                }
            } catch (e: Exception) {
                Logger.error("EVNT_FILES_API_MGR", "fetchEventFiles", "Exception: ${e.localizedMessage}" )
            }
            return
        }

        Logger.debug("EVNT_FILES_API_MGR", "fetchEventFiles", "Fetching ${files.size} files for this event: $eventName")

        files.forEach { apiPath ->
            val message = when {
                // A file already on disk is skipped before the in-flight flag is even checked.
                // forceFetch bypasses only this branch, so a download already in flight is never
                // queued twice.
                fileExists(eventName, apiPath) && !forceFetch ->
                    "Skipping file \"${apiPath.substringAfterLast(File.separator)}\". Already exists for Event: $eventName"

                downloadingFiles[apiPath] == true ->
                    "Queued file is downloading from another process for $eventName. API: $apiPath"

                else -> {
                    // The flag is set before the request is submitted. A refused submit clears it,
                    // leaving the path eligible on the next call.
                    downloadingFiles[apiPath] = true
                    val submitted = queueFileDownloadRequest(context, eventName, apiPath)
                    if (submitted) {
                        "Queued file download for: \"${apiPath.substringAfterLast(File.separator)}\" for Event: $eventName"
                    } else {
                        downloadingFiles[apiPath] = false
                        "Failed to queue download for: \"${apiPath.substringAfterLast(File.separator)}\" for Event: $eventName"
                    }
                }
            }
            Logger.debug("EVNT_FILES_API_MGR", "fetchEventFiles", message)
        }
    }

    /**
     * Checks local file storage and deletes files that are no longer present in the remote config.
     *
     * @param context Application context
     * @param eventName Name of the event to clean up
     */

    private fun checkAndDeleteFiles(context: Context, eventName: String) {

        val eventFiles = RemoteConfigManager.getEventByName(eventName)?.files
        // With no listed files, nothing is pruned here; fetchEventFiles removes the whole folder
        // instead.
        if (eventFiles.isNullOrEmpty()) return

        val eventDirectory = getEventDirectory(eventName)
        // Get the local file list from the event directory
        val localFiles = File(eventDirectory).listFiles()

        val apiFilePaths = Array(eventFiles.size) { "" }
        // Build the Array of file paths to compare
        eventFiles.forEachIndexed { index, filePathFromApi ->
            val buildFilePath = buildFilePath(eventName, filePathFromApi)
            // Matching later is plain string equality against File.path, so these strings must be
            // spelled exactly as listFiles reports them.
            apiFilePaths[index] = buildFilePath
        }
        try {
            // listFiles returns null when the folder is missing or unreadable, and pruning is then
            // skipped.
            localFiles?.let {
                deleteUnknownFilesRecursively(context, eventName, localFiles, apiFilePaths)
            }
        } catch (e: Exception){
            Logger.error("EVNT_FILES_API_MGR", "checkAndDeleteFiles","Exception: ${e.localizedMessage}" )
        }
    }

    /**
     * Recursively scans the given directory and deletes any local files
     * that are not present in the list of API-provided file paths.
     *
     * This ensures orphaned/stale files are removed if the backend
     * no longer includes them in the event configuration.
     *
     * If a subdirectory becomes empty after deletion, that directory is also removed.
     *
     * @param context Application context for file registry tracking.
     * @param eventName The event name whose directory is being cleaned up.
     * @param localFiles The local files and directories to scan.
     * @param filePathsFromApi The list of valid file paths from the API.
     */
    private fun deleteUnknownFilesRecursively(
        context: Context,
        eventName: String,
        localFiles: Array<File>,
        filePathsFromApi: Array<String>
    ) {
        // Children are handled before their parent is checked, so a folder emptied by this pass is
        // removed in the same pass.
        localFiles.forEach { file ->
            if (file.isDirectory) {
                // Process subdirectory
                val children = file.listFiles()
                // A subdirectory whose listing fails (null) is left untouched.
                if (children != null) {
                    deleteUnknownFilesRecursively(context, eventName, children, filePathsFromApi)

                    // After cleaning children, check if it's now empty
                    deleteDirectoryIfEmpty(file)
                }
            } else {
                // It's a file; check if it's allowed
                if (!filePathsFromApi.contains(file.path)) {
                    Logger.debug("EVNT_FILES_API_MGR", "deleteUnknownFilesRecursively", "File missing from files API. Deleting file: \"${file.name}\"")
                    file.delete()
                    // The registry entry is removed even if delete() returned false.
                    EventFileRegistry.removeUri(context, eventName, file.toURI())
                }
            }
        }
    }

    /**
     * Deletes the given directory if it is empty.
     *
     * Should be called after all child elements have been processed within a directory.
     *
     * @param dir The directory to check and potentially delete if empty.
     */
    private fun deleteDirectoryIfEmpty(dir: File) {
        if (dir.isDirectory) {
            val remaining = dir.listFiles()
            // A null listing counts as non-empty, so the directory is kept.
            if (remaining != null && remaining.isEmpty()) {
                Logger.debug("EVNT_FILES_API_MGR", "deleteDirectoryIfEmpty", "Deleting empty directory: \"${dir.name}\"")
                dir.delete()
            }
        }
    }

    /**
     * Handles the result of a file download request.
     *
     * Validates the response and stores the file to disk if the download was successful.
     *
     * This function is also responsible for clearing the "in-progress" flag for this file.
     *
     * @param eventName The event name the file belongs to
     * @param apiFilePath The remote API path of the file (used as a unique identifier)
     * @param context The application context (used for updating local file registry)
     * @param response The result of the HTTP call, containing success/failure status and payload
     * @param requestContext The context passed back with the result
     */
    private fun onFileDownloaded(
        eventName: String,
        apiFilePath: String,
        context: Context,
        response: HttpResponse,
        requestContext: Context?
    ) {
        // A null success value counts as failure.
        if (response.status.success == true) {
            val fileBytes = extractResponseBytes(response)
            // An empty body writes no file. fileExists then stays false, and the next fetch
            // retries it.
            val fileUri = if (fileBytes.isNotEmpty()) {
                writeEventFile(fileBytes, eventName, apiFilePath)
            } else {
                null
            }
            if (fileUri != null) {
                // We were able to successfully produce a file
                Logger.debug(
                    "EVNT_FILES_API_MGR",
                    "queueFileDownloadRequest:onResult",
                    "Finished fetching file: \"${fileUri.path.substringAfterLast(File.separator)}\" for event: $eventName"
                )
                // Only a successfully written file is registered.
                EventFileRegistry.addUri(context, eventName, fileUri)
            }
        } else {
            val webServiceError = CoreEngineError(
                40002,
                "WebService Error"
            ).apply {
                addAdditionalInfo(ERROR_CODE_KEY, response.httpCode)
                addAdditionalInfo(ERROR_DESCRIPTION_KEY, response.status.message)
            }
            Logger.debug(
                "EVNT_FILES_API_MGR",
                "queueFileDownloadRequest::onResult",
                "WebService Error. Result: ${response.status.message}. Response code: ${response.httpCode}."
            )
        }
        // The flag is cleared on every outcome, so the path can be requested again. The entry
        // stays in the map as false rather than being removed.
        downloadingFiles[apiFilePath] = false
    }
    /**
     * Makes request for event file.
     * @param context: Context
     * @param eventName: Name of the event, used to update the URI in the local registry
     * @param filePathFromApi: String file path of the event file received in events dictionary.
     * @return Boolean indicating if this file was successfully queued for download.
     */
    private fun queueFileDownloadRequest(context: Context, eventName: String, filePathFromApi: String): Boolean {
        val baseUrl = EndpointUrlBuilder.buildUrl("files")
        // This path is joined with the same separator used for local files, e.g.
        // "<base>/Android/model/a.bin".
        val uri = "$baseUrl${File.separator}$filePathFromApi"
        Logger.debug("EVNT_FILES_API_MGR", "queueFileDownloadRequest", "Event model File RequestURI - $uri")

        val requestHeaders = RemoteConfigManager.getTripHeaders(context)

        val request = HttpRequest.Builder(
            PayloadType.EVENT_FILE,
            HttpMethod.GET,
            requestHeaders,
            mapOf("Content-Type" to "text/html"),
            null,
            null,
            false,
            uri
        )
            .setNetworkPolicy(NetworkPolicy.ANY)
            .setPriority(RequestPriority.IMMEDIATE)
            .setRetryCount(MAX_NUM_RETRY)
            .build()

        // The callback captures filePathFromApi, which is the same key cleared in
        // onFileDownloaded. The returned value reports only whether the request was queued, not
        // whether it finished.
        val submitted = NetworkManager.getInstance().addRequest(context, request) { deResponse, requestContext ->
            onFileDownloaded(eventName, filePathFromApi, context, deResponse, requestContext)
        }

        return submitted
    }

        /**
         * Extracts the file contents from the HTTP response.
         * @param response: HttpResponse object representing the response of the HTTP request.
         * @return ByteArray file contents or empty
         */
    private fun extractResponseBytes(response: HttpResponse): ByteArray {
        // Success is re-checked here, so any failed or bodiless response yields an empty array,
        // which callers treat as nothing to write.
        return if (response.status.success == true && response.hasServerResponseRaw() && response.serverResponseRaw.isNotEmpty()) {
            response.serverResponseRaw
        } else {
            ByteArray(0)
        }
    }

        /**
         * Checks the local file storage to see if the file exists already
         * @param eventName: Name of the event the file belongs to.
         * @param filePathFromApi: String file path to the event file.
         * @return true if the file is present locally, false otherwise.
         */
    private fun fileExists(eventName: String, filePathFromApi: String): Boolean {
        // Only existence is checked, not size or contents. A partial or outdated file counts as
        // present.
        val filePath = buildFilePath(eventName, filePathFromApi)
        return File(filePath).exists()
    }

    private const val ERROR_CODE_KEY = "ServerErrorCode"
    private const val ERROR_DESCRIPTION_KEY = "ServerErrorDescription"



    /**
     * Initiate file fetch for all events from remote config configuration.
     * @param context: Context
     * @param forceFetch: Boolean, if enabled, all files will be fetched again even if it already exists locally
     */
    fun fetchAllEventFiles(context: Context, forceFetch: Boolean) {
        val configuration = RemoteConfigDataModel.remoteConfigurations

        // Stale files are pruned before new downloads are queued. Downloads then finish
        // asynchronously, after this loop returns.
        configuration.events.forEach { event ->
            checkAndDeleteFiles(context, event.name)
            fetchEventFiles(context, event.name, forceFetch)
        }
    }
}
