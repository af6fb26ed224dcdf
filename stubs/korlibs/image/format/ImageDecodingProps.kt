// Stand-in for korlibs' decoding options (korlibs-image, not served by any registry): the image's file name and size.
package korlibs.image.format

data class ImageDecodingProps(val filename: String = "unknown", val width: Int? = null, val height: Int? = null)
