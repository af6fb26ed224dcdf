package app.batcher

/** A batching key that also fetches once [timeoutInMs] have passed since the last fetch. */
interface ExpiringKey {
    val key: String
    val timeoutInMs: Int
}
