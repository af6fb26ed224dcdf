/*
 * Holds a KmpList of id-tagged byte arrays as one mutable result value.
 */
package app.batch

import com.caltano.platform.objects.KmpList

data class ResolvedImages(
    var images: KmpList<IdentifiableByteArray>,
)
