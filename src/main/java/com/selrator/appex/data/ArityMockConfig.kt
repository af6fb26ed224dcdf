/*
 * Collects up to five sensor-data sources for a mock run (accelerometer, gravity, location, motion
 * and transition) and writes them into a fixed folder under the app's files directory. The nested
 * Builder fills each slot from a storage path, an asset, a raw resource or literal text, or by
 * scanning a directory for file names that contain a slot's marker. A later call for the same slot
 * replaces the earlier choice. build() turns the current choices into an ArityMockConfig, and
 * writeFilesToMockDirectory() then empties the folder and copies each chosen source into it under
 * a fixed name.
 */
package com.selrator.appex.data

import android.content.Context
import com.selrator.appex.core.io.copyInputStreamToFile
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.driving.mock.MockFileProvider
import com.selrator.appex.driving.mock.MockFileProviderAssetImpl
import com.selrator.appex.driving.mock.MockFileProviderResourceImpl
import com.selrator.appex.driving.mock.MockFileProviderStorageImpl
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream

/**
 * Holds the values chosen in Builder as read-only properties. A null provider means that slot gets
 * no file when the folder is written.
 */
class ArityMockConfig(
    override val mockDirectory: String,
    override val isFastMock: Boolean,
    override val cadence: Double,
    override val accelerometerFile: MockFileProvider?,
    override val gravityFile: MockFileProvider?,
    override val locationFile: MockFileProvider?,
    override val motionFile: MockFileProvider?,
    override val transitionFile: MockFileProvider?,
) : MockConfig {

    /**
     * Keeps the Context because the asset and resource providers need it, and because it supplies
     * filesDir for the target folder.
     */
    class Builder(private val context: Context) {
        private val separator = File.separator
        /**
         * Ends with a separator, so a filesDir of "/x/files" gives "/x/files/mock_trip/". saveFile
         * uses File(parent, child), so the trailing separator does no harm.
         */
        private val mockDirectory = context.filesDir.absolutePath + separator + MOCK_FOLDER + separator
        private var isFastMock = false
        /**
         * Stays at 0.1 unless setCadence is called.
         */
        private var cadence = DEFAULT_CADENCE
        private var accelerometerFile: MockFileProvider? = null
        private var gravityFile: MockFileProvider? = null
        private var locationFile: MockFileProvider? = null
        private var motionFile: MockFileProvider? = null
        private var transitionFile: MockFileProvider? = null

        // Provides the given text as the file's content.
        private fun customContentProvider(content: String): MockFileProvider = object : MockFileProvider {
            // Each call builds a new stream over the text's bytes (UTF-8 by Kotlin default), so
            // the content can be read more than once.
            override fun convertToStream(): InputStream = ByteArrayInputStream(content.toByteArray())
        }

        fun addAccelerometerFile(fileLocation: String) = apply {
            accelerometerFile = MockFileProviderStorageImpl(fileLocation)
        }

        fun addAccelerometerFileFromAssets(assetName: String) = apply {
            accelerometerFile = MockFileProviderAssetImpl(context, assetName)
        }

        fun addAccelerometerFileFromResources(resourceId: Int) = apply {
            accelerometerFile = MockFileProviderResourceImpl(context, resourceId)
        }

        fun addAccelerometerFileFromStringContent(fileContent: String) = apply {
            accelerometerFile = customContentProvider(fileContent)
        }

        /**
         * Names are matched without regard to case, and the first matching branch wins, so a name
         * containing both "_Accelerometer" and "_Gravity" fills only the accelerometer slot. Names
         * with no marker are skipped. If two names match one slot, whichever comes later in the
         * listing replaces the earlier one. Example: "trip1_Location.csv" fills the location slot.
         */
        fun addAssetDirectory(assetDirectoryPath: String): Builder {
            context.assets.list(assetDirectoryPath)?.forEach { fileName ->
                val filePath = if (assetDirectoryPath.endsWith(separator)) {
                    assetDirectoryPath + fileName
                } else {
                    assetDirectoryPath + separator + fileName
                }
                when {
                    // Both sides are lowercased, so the marker is compared as "_accelerometer".
                    fileName.lowercase().contains(ACCELEROMETER_SUFFIX.lowercase()) -> {
                        addAccelerometerFileFromAssets(filePath)
                    }
                    fileName.lowercase().contains(GRAVITY_SUFFIX.lowercase()) -> {
                        addGravityFileFromAssets(filePath)
                    }
                    fileName.lowercase().contains(LOCATION_SUFFIX.lowercase()) -> {
                        addLocationFileFromAssets(filePath)
                    }
                    fileName.lowercase().contains(MOTION_SUFFIX.lowercase()) -> {
                        addMotionFileFromAssets(filePath)
                    }
                    fileName.lowercase().contains(TRANSITION_SUFFIX.lowercase()) -> {
                        addTransitionFileFromAssets(filePath)
                    }
                }
            }
            return this
        }

        /**
         * listFiles returns null when the path is not a readable directory, and then nothing is
         * added. Subdirectories are listed too and are matched by name like files. The same
         * first-match and last-wins rules as addAssetDirectory apply.
         */
        fun addDirectory(directoryPath: String): Builder {
            File(directoryPath).listFiles()?.forEach { file ->
                when {
                    file.name.lowercase().contains(ACCELEROMETER_SUFFIX.lowercase()) -> {
                        addAccelerometerFile(file.absolutePath)
                    }
                    file.name.lowercase().contains(GRAVITY_SUFFIX.lowercase()) -> {
                        addGravityFile(file.absolutePath)
                    }
                    file.name.lowercase().contains(LOCATION_SUFFIX.lowercase()) -> {
                        addLocationFile(file.absolutePath)
                    }
                    file.name.lowercase().contains(MOTION_SUFFIX.lowercase()) -> {
                        addMotionFile(file.absolutePath)
                    }
                    file.name.lowercase().contains(TRANSITION_SUFFIX.lowercase()) -> {
                        addTransitionFile(file.absolutePath)
                    }
                }
            }
            return this
        }

        fun addGravityFile(fileLocation: String) = apply {
            gravityFile = MockFileProviderStorageImpl(fileLocation)
        }

        fun addGravityFileFromAssets(assetName: String) = apply {
            gravityFile = MockFileProviderAssetImpl(context, assetName)
        }

        fun addGravityFileFromResources(resourceId: Int) = apply {
            gravityFile = MockFileProviderResourceImpl(context, resourceId)
        }

        fun addGravityFileFromStringContent(fileContent: String) = apply {
            gravityFile = customContentProvider(fileContent)
        }

        fun addLocationFile(fileLocation: String) = apply {
            locationFile = MockFileProviderStorageImpl(fileLocation)
        }

        fun addLocationFileFromAssets(assetName: String) = apply {
            locationFile = MockFileProviderAssetImpl(context, assetName)
        }

        fun addLocationFileFromResources(resourceId: Int) = apply {
            locationFile = MockFileProviderResourceImpl(context, resourceId)
        }

        fun addLocationFileFromStringContent(fileContent: String) = apply {
            locationFile = customContentProvider(fileContent)
        }

        fun addMotionFile(fileLocation: String) = apply {
            motionFile = MockFileProviderStorageImpl(fileLocation)
        }

        fun addMotionFileFromAssets(assetName: String) = apply {
            motionFile = MockFileProviderAssetImpl(context, assetName)
        }

        fun addMotionFileFromResources(resourceId: Int) = apply {
            motionFile = MockFileProviderResourceImpl(context, resourceId)
        }

        fun addMotionFileFromStringContent(fileContent: String) = apply {
            motionFile = customContentProvider(fileContent)
        }

        /**
         * The argument is a storage path, as in the other add…File methods.
         */
        fun addTransitionFile(fileTransition: String) = apply {
            transitionFile = MockFileProviderStorageImpl(fileTransition)
        }

        fun addTransitionFileFromAssets(assetName: String) = apply {
            transitionFile = MockFileProviderAssetImpl(context, assetName)
        }

        fun addTransitionFileFromResources(resourceId: Int) = apply {
            transitionFile = MockFileProviderResourceImpl(context, resourceId)
        }

        fun addTransitionFileFromStringContent(fileContent: String) = apply {
            transitionFile = customContentProvider(fileContent)
        }

        /**
         * The result takes the builder's current values, so later builder calls do not change an
         * instance that was already built.
         */
        fun build() = ArityMockConfig(
            mockDirectory,
            isFastMock,
            cadence,
            accelerometerFile,
            gravityFile,
            locationFile,
            motionFile,
            transitionFile
        )

        fun setCadence(cadence: Double) = apply {
            this.cadence = cadence
        }

        /**
         * Defaults to true, so a bare setFastMock() turns fast mode on.
         */
        fun setFastMock(isFastMock: Boolean = true) = apply {
            this.isFastMock = isFastMock
        }

        private companion object {
            const val DEFAULT_CADENCE = 0.1

            const val MOCK_FOLDER = "mock_trip"
        }
    }

    /**
     * Deletes only the folder's direct entries. File.delete fails on a non-empty subdirectory and
     * its result is ignored, so such entries remain.
     */
    private fun clearDestinationDirectory() {
        File(mockDirectory).listFiles()?.forEach { file -> file.delete() }
    }

    /**
     * A null provider writes nothing. use closes the stream even if the copy throws.
     */
    private fun saveFile(fileProvider: MockFileProvider?, filename: String) {
        fileProvider?.convertToStream()?.use { stream ->
            File(mockDirectory, filename).copyInputStreamToFile(stream)
        }
    }

    /**
     * Each provider prints through its own toString. For text given through the
     * add…FromStringContent methods, that is the default toString of an anonymous object.
     */
    override fun toString() = "Mock Config: " +
        "\nDirectory: $mockDirectory" +
        "\nFast Mock?: $isFastMock" +
        "\nCadence: $cadence" +
        "\nAccelerometer File: $accelerometerFile" +
        "\nGravity File: $gravityFile" +
        "\nLocation File: $locationFile" +
        "\nMotion File: $motionFile" +
        "\nTransition File: $transitionFile"

    /**
     * mkdirs must run before any file is saved into the folder. Clearing runs before saving, so a
     * slot left null does not keep a file from an earlier run. A failed mkdirs is not checked.
     */
    override fun writeFilesToMockDirectory() {
        File(mockDirectory).mkdirs()
        clearDestinationDirectory()
        saveFile(accelerometerFile, ACCELEROMETER_FILE_NAME)
        saveFile(gravityFile, GRAVITY_FILE_NAME)
        saveFile(locationFile, LOCATION_FILE_NAME)
        saveFile(motionFile, MOTION_FILE_NAME)
        saveFile(transitionFile, TRANSITION_FILE_NAME)
    }

    private companion object {
        /**
         * These markers are used both to recognise input file names and to name the output files.
         */
        private const val ACCELEROMETER_SUFFIX = "_Accelerometer"
        private const val GRAVITY_SUFFIX = "_Gravity"
        private const val LOCATION_SUFFIX = "_Location"
        private const val MOTION_SUFFIX = "_Motion"
        private const val TRANSITION_SUFFIX = "_Transition"

        /**
         * Gives "_Accelerometer.csv". Accelerometer and location are written as .csv and the other
         * three as .txt. Because each output name contains its marker, addDirectory on
         * mockDirectory would pick these files up again.
         */
        const val ACCELEROMETER_FILE_NAME = "${ACCELEROMETER_SUFFIX}.csv"

        const val GRAVITY_FILE_NAME = "${GRAVITY_SUFFIX}.txt"

        const val LOCATION_FILE_NAME = "${LOCATION_SUFFIX}.csv"

        const val MOTION_FILE_NAME = "${MOTION_SUFFIX}.txt"

        const val TRANSITION_FILE_NAME = "${TRANSITION_SUFFIX}.txt"
    }
}
