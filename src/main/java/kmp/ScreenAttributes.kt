package kmp

/** The attributes of the screen a list or event comes from, as name/value pairs (e.g. a brand landing page's id). */
interface ScreenAttributes<A, B> {
    val list: List<Pair<A, B>>
}

object ScreenAttributesDefaults {
    fun <A, B> empty(): ScreenAttributes<A, B> = object : ScreenAttributes<A, B> {
        override val list: List<Pair<A, B>> = emptyList()
    }

    /** A screen that names no attributes. */
    fun defaultAttributes(): ScreenAttributes<String, String> = empty()
}
