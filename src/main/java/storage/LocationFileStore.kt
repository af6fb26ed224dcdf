package storage

import android.content.Context
import java.io.File

/**
 * Files of location batches too big to pass in a worker's input, in the SDK's folder.
 */
object LocationFileStore {
    private fun file(context: Context, name: String, version: Int) = File(File(context.filesDir, "pilgrim/v$version").apply { mkdirs() }, name)

    @JvmStatic
    fun writeFile(context: Context, name: String, version: Int, contents: String, append: Boolean) {
        val target = file(context, name, version)
        if (append) target.appendText(contents) else target.writeText(contents)
    }

    /** The file's text; a missing file is empty unless mustExist. */
    @JvmStatic
    fun readFile(context: Context, name: String, version: Int, deleteAfter: Boolean, mustExist: Boolean): String {
        val source = file(context, name, version)
        if (!source.exists()) {
            if (mustExist) throw java.io.FileNotFoundException(source.path)
            return ""
        }
        return source.readText().also { if (deleteAfter) source.delete() }
    }

    @JvmStatic
    fun deleteFile(context: Context, name: String) {
        File(context.filesDir, "pilgrim").walkTopDown().filter { it.name == name }.forEach { it.delete() }
    }
}
