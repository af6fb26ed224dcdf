/*
 * Uploads AdvancedCrash files from the staging or production directory to the "events" endpoint.
 * uploadPendingFiles starts a background thread only when the network is up and dataExchange is
 * false. That thread lists the non-hidden files under a class-level lock. For each one, it reads
 * the content through FileSigner, builds headers whose scope token, device id and user id are
 * encrypted with type 5, and queues a POST with NetworkManager. Before queuing, each file is
 * renamed to a dot-prefixed name so later listings skip it. The completion callback deletes the
 * file on success or renames it back on failure, so it is retried on a later run.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.text.TextUtils
import com.selrator.coreengine.driving.CoreEngineManager
import java.io.File

object ViewModelDependencies{
    /**
     * Returns an empty map when the context is missing or the encrypted token is empty. uploadFile
     * treats an empty map as failure and stops.
     */
    private fun buildUploadHeaders(): HashMap<String, String> {
        // Initialize HTTP Headers
        if (CoreEngineManager.getContext() == null) {
            Logger.info(
                true,
                "ACDUH",
                "getAdvancedCrashDataUploadHeader",
                "Error: cannot get CoreEngineManager Context"
            )
            return HashMap()
        }
        val scopeToken =
            EngineDataStore.getScopeToken(
                CoreEngineManager.getContext()
            )
        // Type 5 maps to EncryptionHelper.encryptSafely in CryptoEngine.
        val encryptedScopeToken =
            CryptoFacade.encrypt(
                scopeToken,
                5
            )
        // CryptoFacade.encrypt returns "" for an empty message, so a missing scope token also ends
        // here.
        if (TextUtils.isEmpty(encryptedScopeToken)) {
            Logger.info(
                "ACDUH",
                "getAdvancedCrashDataUploadHeader",
                " Error: cannot get ScopeToken"
            )
            return HashMap()
        }
        val httpHeaders: HashMap<String, String> = HashMap()
        httpHeaders["Authorization"] = "Bearer " + encryptedScopeToken
        httpHeaders["Content-Type"] = "application/json"
        val deviceId = EngineDataStore.getDeviceId(CoreEngineManager.getContext())
        // Device and user ids are not checked the same way: an empty id produces an empty header
        // value instead of stopping the upload.
        val encryptedDeviceId =
            CryptoFacade.encrypt(deviceId, 5)
        httpHeaders["deviceId"] = encryptedDeviceId
        httpHeaders["eventType"] = "202"
        val userId = EngineDataStore.getUserId(CoreEngineManager.getContext())
        val encryptedUserId =
            CryptoFacade.encrypt(userId, 5)
        httpHeaders["userId"] = encryptedUserId
        httpHeaders["scope"] = "mobile"
        return httpHeaders
    }

    /**
     * Runs as the NetworkManager completion callback, possibly on another thread. It logs a
     * "success; message; serverResponse" line, deletes the file on success, unhides it on failure,
     * and shows a toast in both cases.
     */
    private fun handleUploadResult(
        fileToUpload: File,
        httpResponse: HttpResponse,
        context: Context
    ) {
        val onResultStr: String =
            StringBuilder(java.lang.String.valueOf(httpResponse.status.success)).append(
                "; "
            )
                .append(httpResponse.status.message)
                .append("; ")
                .append(httpResponse.serverResponse).toString()
        Logger.info(
            "ACDUH",
            "uploadAdvancedCrashFile",
            "onResult = $onResultStr"
        )
        if (httpResponse.status.success) {
            CoreEngineUtils.showToast(
                ("Advanced Crash Payload Upload Success" + fileToUpload.name).trimIndent(),
                context
            )
            DataPathManager.getFileNameSuffix(fileToUpload.name)
            // The hidden copy, or the file itself where hiding it failed.
            CoreEngineUtils.deleteFile(
                File(DataPathManager.getCollisionContextDir() + "." + fileToUpload.name)
            )
            CoreEngineUtils.deleteFile(fileToUpload)
        } else {
            // Restoring the listed name lets the next uploadAllFiles pick the file up again.
            unhideFile(fileToUpload)
        }
        CoreEngineUtils.showToast(
            "Upload Advanced Crash  Data:\n$onResultStr",
            context
        )
    }

    /**
     * Returns true only when NetworkManager accepts the request. The upload outcome arrives later
     * through handleUploadResult. A missing file, empty content, empty headers, a missing URL, a
     * null request, a rejected request or an exception all return false.
     */
    private fun uploadFile(context: Context, fileToUpload: File): Boolean {
        if (!fileToUpload.exists()) {
            Logger.info(
                true,
                "ACDUH",
                "uploadAdvancedCrashFile",
                "Error : File doesn't exist"
            )
            return false
        }
        val tempPath = EngineDataStore.getApplicationPath2(context)
        val fileSigner = FileSigner(context, null, tempPath)
        val requestData = fileSigner.readFileContent(fileToUpload.absolutePath)

        // Nothing to upload without file content
        if (AppFileUtils.isEmpty(requestData)) {
            return false
        }
        try {
            var httpHeaders = buildUploadHeaders()
            if (httpHeaders.isEmpty()) {
                Logger.error(
                    "ACDUH",
                    "uploadAdvancedCrashFile",
                    "Error: Unable to create Http Header to upload Collision data."
                )
                return false
            }

            // Attempt to send the payload to the server
            var domainUrl = EndpointUrlBuilder.buildUrl("events")
            if (domainUrl == null) {
                Logger.error(
                    true,
                    "ACDUH",
                    "uploadAdvancedCrashFile",
                    "Error: Unable to find the url."
                )
                return false
            }
            // The body is the file content as bytes. The request may use any network, runs at
            // immediate priority and is retried up to 3 times.
            var httpRequest: HttpRequest? =
                HttpRequest.Builder(
                    PayloadType.COLLISION_PAYLOAD,
                    HttpMethod.POST,
                    httpHeaders,
                    defaultHeaders(),
                    requestData.toByteArray(),
                    null,
                    false,
                    domainUrl
                )
                    .setNetworkPolicy(NetworkPolicy.ANY)
                    .setPriority(RequestPriority.IMMEDIATE)
                    .setRetryCount(3)
                    .build()
            if (httpRequest != null) {
                // Hidden before the request is queued, so a completion on another thread always
                // finds the dotted name. This moves it out of the listed set while the upload is
                // in flight, and it is unhidden again if the request is not accepted.
                hideFile(fileToUpload)
                val requestAdded: Boolean =
                    NetworkManager.getInstance().addRequest(
                        context,
                        httpRequest
                    ) { httpResponse: HttpResponse,context1: Context -> handleUploadResult(fileToUpload,httpResponse,context1) }
                // A rejected request undoes the hide so the file is listed again on a later run.
                if (!requestAdded) {
                    unhideFile(fileToUpload)
                    CoreEngineUtils.showToast(
                        "Failed to add the upload Advanced Crash  Data request\n",
                        context
                    )
                    return false
                }
                return true
            }
            Logger.info(
                "ACDUH",
                "uploadAdvancedCrashFile",
                "Failed to create upload Crash Data request"
            )
            CoreEngineUtils.showToast(
                "Failed to create upload Advanced Crash Data request\n",
                context
            )
            return false
        } catch (e: Exception) {
            Logger.error(
                true,
                "ACDUH",
                "uploadAdvancedCrashFile",
                "Exception : " + e.localizedMessage
            )
        }
        return false
    }

    /**
     * Moves the file to a dot-prefixed name under the collision context directory. Returns false
     * when the source is missing or an exception occurs. uploadFile does not read the result.
     */
    private fun hideFile(fileToHide: File): Boolean {
        try {
            val unhideFile = File(fileToHide.absolutePath)
            val hideFile =
                File(
                    DataPathManager.getCollisionContextDir() + "." + fileToHide.name
                )
            return if (unhideFile.exists()) {
                unhideFile.renameTo(hideFile)
                true
            } else {
                Logger.info(
                    "ACDUH",
                    "hideCrashFile",
                    "File doesn't exist"
                )
                false
            }
        } catch (e: Exception) {
            Logger.error(
                "ACDUH",
                "hideCrashFile",
                "Exception :" + e.localizedMessage
            )
        }
        return false
    }

    /**
     * Locks on the class object so threads from repeated uploadPendingFiles calls run one at a
     * time. uploadFile only queues requests, so the lock is released before the uploads themselves
     * finish.
     */
    private fun uploadAllFiles(context: Context) =
        synchronized(ViewModelDependencies::class.java) {
            try {
                val files = listCrashFiles()
                if (files.size > 0) {
                    Logger.info(
                        "ACDUH",
                        "uploadAllAdvancedCrashFiles",
                        "Need to upload " + files.size + " files"
                    )
                    for (item: String in files) {
                        uploadFile(context, File(item))
                    }
                }
            } catch (e: Exception) {
                Logger.error(
                    true,
                    "ACDUH",
                    "uploadAllAdvancedCrashFiles",
                    "Exception :" + e.localizedMessage
                )
            }
        }


    /**
     * Reverses hideFile by moving the dot-prefixed copy back to the file's original absolute path.
     * Returns false when there is no hidden copy.
     */
    private fun unhideFile(fileToUnhide: File): Boolean {
        try {
            val unhideFile =
                File(
                    DataPathManager.getCollisionContextDir() + "." + fileToUnhide.name
                )
            val hideFile = File(fileToUnhide.absolutePath)
            return if (unhideFile.exists()) {
                unhideFile.renameTo(hideFile)
                Logger.info(
                    true,
                    "ACDUH",
                    "unHideCrashFile",
                    "Unhide file " + fileToUnhide.name
                )
                true
            } else {
                Logger.info(
                    "ACDUH",
                    "unHideCrashFile",
                    "File doesn't exist"
                )
                false
            }
        } catch (e: Exception) {
            Logger.error(
                true,
                "ACDUH",
                "unHideCrashFile",
                "Exception :" + e.localizedMessage
            )
        }
        return false
    }

    /**
     * Builds a fresh map on every call, passed alongside the encrypted headers.
     */
    private fun defaultHeaders(): HashMap<String, String> {
        return hashMapOf(
            "Content-Type" to "application/json"
        )
    }

    /**
     * Returns at once. When the network is down or dataExchange is true, it only logs both values
     * and uploads nothing.
     */
    fun uploadPendingFiles(context: Context) {
        if (NetworkUtils.isNetworkAvailable(context) && !RemoteConfigDataModel.remoteConfigurations.dataExchange) {
            val thread = Thread { uploadAllFiles(context) }
            thread.start()
        } else {
            Logger.info(
                true,
                "ACDUH",
                "uploadAllAdvancedCrashFiles",
                "AdvancedCrash Payload not uploaded as Network - " + NetworkUtils.isNetworkAvailable(context) + " , DataExchange - " + RemoteConfigDataModel.remoteConfigurations.dataExchange
            )
        }
    }

    /**
     * Returns the paths of the AdvancedCrash files that are not hidden.
     */
    fun listCrashFiles(): ArrayList<String> {
        // Hidden entries are the uploads in flight. A missing or empty directory gives an empty
        // list.
        val listOfFiles = ArrayList<String>()
        val files: Array<File>? = getCrashFiles()
        if (files != null && files.isNotEmpty()) {
            for (f: File in files) {
                if (!f.isHidden) {
                    listOfFiles.add(f.absolutePath)
                }
            }
        }
        return listOfFiles
    }


    /**
     * File.listFiles returns null when the path is not a directory or cannot be read, and
     * listCrashFiles treats that as empty.
     */
    fun getCrashFiles(): kotlin.Array<File>? {
        val dirName: String = if (EngineEnvironment.isNotProduction) {
            DataPathManager.getAdvancedCrashStagingDir()
        } else {
            DataPathManager.getAdvancedCrashProductionDir()
        }
        return File(dirName).listFiles()
    }
}
