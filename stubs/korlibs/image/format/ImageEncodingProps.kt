// Stand-in for korlibs' encoding options (korlibs-image, not served by any registry): the file name and the quality
// (0 to 1) a lossy format writes at.
package korlibs.image.format

data class ImageEncodingProps(val filename: String = "", val quality: Double = 0.81)
