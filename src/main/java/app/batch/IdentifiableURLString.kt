package app.batch

/**
 * An image's URL with the id its image is matched back by (the ad's id); the image loader reads both.
 */
data class IdentifiableURLString(val id: String, var urlString: String)
