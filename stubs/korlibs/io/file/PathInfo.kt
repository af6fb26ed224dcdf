// Stand-in for korlibs' path helpers (korlibs-io, not served by any registry): a path's file name and extension.
package korlibs.io.file

class PathInfo(val fullPath: String)

/** The file's name with its extension ("a/b/photo.jpg": "photo.jpg"). */
val PathInfo.baseName: String get() = fullPath.substringAfterLast('/')

val VfsFile.baseName: String get() = pathInfo.baseName

/** The file's extension without its dot ("photo.jpg": "jpg"; none: ""). */
val VfsFile.extension: String get() = baseName.substringAfterLast('.', "")
