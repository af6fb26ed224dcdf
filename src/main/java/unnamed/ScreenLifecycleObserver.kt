package unnamed

/** A prompt that is named by its analytics context and says itself whether it may show now. */
interface ScreenLifecycleObserver : Prompt {
    val analyticsContext: String

    override val promptName: String get() = analyticsContext

    fun shouldShowPrompt(): Boolean
}
