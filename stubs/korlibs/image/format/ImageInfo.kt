// Stand-in for korlibs' image header (korlibs-image, not served by any registry): an image's size and depth.
package korlibs.image.format

open class ImageInfo {
    var width: Int = 0
    var height: Int = 0
    var bitsPerPixel: Int = 8
}
