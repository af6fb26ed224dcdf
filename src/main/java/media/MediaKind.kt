package media

/** A kind of captured media, sent to JavaScript as its union value string. */
enum class MediaKind(val unionValue: String) {
    PHOTO("photo"),
    VIDEO("video"),
}
