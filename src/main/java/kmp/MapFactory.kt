package kmp

/** Builds name/value attributes from a map (an ad's telemetry dimensions, `app.ads.AdOutputMapper`). */
object MapFactory {
    fun <A, B> fromMap(map: Map<A, B>): ScreenAttributes<A, B> = object : ScreenAttributes<A, B> {
        override val list: List<Pair<A, B>> = map.toList()
    }
}
