package app.batch

/**
 * Both properties are private, so callers cannot read them directly.
 */
data class IdentifiableURLString(private val id: String, private var urlString: String)
