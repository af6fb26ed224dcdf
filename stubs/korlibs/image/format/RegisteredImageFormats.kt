// Stand-in for korlibs' registry of image formats (korlibs-image, not served by any registry): the formats the app
// adds (the receipt scan's JPEG).
package korlibs.image.format

object RegisteredImageFormats {
    val formats = mutableListOf<ImageFormat>()

    fun register(vararg formats: ImageFormat) {
        this.formats += formats
    }
}
