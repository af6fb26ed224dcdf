// Stand-in for korlibs' image frame (korlibs-image, not served by any registry): one bitmap of an image.
package korlibs.image.format

import korlibs.image.bitmap.Bitmap

class ImageFrame(val bitmap: Bitmap)
