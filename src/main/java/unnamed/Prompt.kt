package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/** A prompt the main screen may show on its own: added as an observer of the screen, it shows itself on create. */
interface Prompt : DefaultLifecycleObserver {
    /** Its name in the analytics of shown prompts. */
    val promptName: String
}

typealias PromptManager = Prompt
