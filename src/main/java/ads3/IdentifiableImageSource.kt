package ads3

import com.caltano.platform.ui.componentCore.SwiftlyImageSource

/**
 * A class that pairs an ID with its corresponding ImageSource.
 *
 * @property id The ID of the resource.
 * @property imageSource The ImageSource of the Ad.
 */
 data class IdentifiableImageSource(
    val id: String,
    val imageSource: SwiftlyImageSource,
 )
