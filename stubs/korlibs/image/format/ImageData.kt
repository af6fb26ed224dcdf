// Stand-in for korlibs' decoded image (korlibs-image, not served by any registry): its frames, the first the main one.
package korlibs.image.format

import korlibs.image.bitmap.Bitmap

class ImageData(val frames: List<ImageFrame>) {
    val mainBitmap: Bitmap get() = frames.first().bitmap
}
