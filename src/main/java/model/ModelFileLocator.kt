package model

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.URI

/** Finds the collision model: among the files the event's configuration downloaded, or the one the SDK packages. */
object ModelFileLocator {
    /** The packaged model, in the app's assets. */
    const val DEFAULT_MODEL_ASSET = "collision_model.tflite"
    private const val MODEL_EXTENSION = ".tflite"

    /** The first of [files] that is a model file. */
    fun findModelUri(files: Array<URI>): URI? = files.firstOrNull { it.path?.endsWith(MODEL_EXTENSION) == true }

    /** The packaged model, copied out of the assets into the app's files (a model is loaded from a file); null without one. */
    fun getDefaultModelUri(context: Context): URI? = try {
        val file = File(context.filesDir, "models/$DEFAULT_MODEL_ASSET")
        file.parentFile?.mkdirs()
        context.assets.open(DEFAULT_MODEL_ASSET).use { input -> file.outputStream().use { input.copyTo(it) } }
        file.toURI()
    } catch (e: IOException) {
        null
    }

    /** The file [uri] names, if it is one. */
    fun getModelFile(uri: URI?): File? = uri?.let { File(it) }?.takeIf { it.isFile }
}
