// Stand-in for korlibs' 32-bit bitmap (korlibs-image, not served by any registry): an image's ARGB pixels, row by row.
package korlibs.image.bitmap

class Bitmap32(width: Int, height: Int, val ints: IntArray = IntArray(width * height)) : Bitmap(width, height) {
    override fun toBMP32(): Bitmap32 = this
}
