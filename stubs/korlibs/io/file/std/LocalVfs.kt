// Stand-in for korlibs' local file system root (korlibs-io, not served by any registry): a path of the device's files.
package korlibs.io.file.std

import korlibs.io.file.VfsFile

fun localVfs(path: String): VfsFile = VfsFile(path)
