// Stand-in for korlibs' bitmap (korlibs-image, not served by any registry): an image's size, turned into its pixels.
package korlibs.image.bitmap

abstract class Bitmap(val width: Int, val height: Int) {
    abstract fun toBMP32(): Bitmap32
}
