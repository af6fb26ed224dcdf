/*
 * Supplies a ResolvableValue telling whether EmojiCompat emoji are ready, and caches it once
 * EmojiCompat is configured. Until then getEmojiReady returns the fallback without caching it, so
 * a later configuration is still picked up.
 */
package app.text.style

import androidx.emoji2.text.EmojiCompat
import state.MutableResolvable
import state.ResolvableValue
import state.Resolvables

internal class EmojiCompatReadyState : EmojiReadyProvider {

    private var emojiReady: ResolvableValue<Boolean>? =
        if (EmojiCompat.isConfigured()) resolveEmojiReady() else null

    fun setEmojiReady(emojiReady: ResolvableValue<Boolean>?) {
        this.emojiReady = emojiReady
    }

    private fun resolveEmojiReady(): ResolvableValue<Boolean> {
        val emojiCompat = EmojiCompat.get()
        // If emoji are already loaded this yields a fixed true. Otherwise it returns a mutable
        // false that the init callback flips to true.
        val emojiReady = if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            ResolvedBoolean(true)
        } else {
            Resolvables.mutable(false).also { resolvable ->
                emojiCompat.registerInitCallback(EmojiInitCallback(resolvable))
            }
        }
        return emojiReady
    }

    override fun getEmojiReady(): ResolvableValue<Boolean> {
        return emojiReady ?: if (EmojiCompat.isConfigured()) {
            resolveEmojiReady().also { emojiReady = it }
        } else {
            EmojiFallback.emojiReady()
        }
    }

    private inner class EmojiInitCallback(
        private val resolvable: MutableResolvable<Boolean>
    ) : EmojiCompat.InitCallback() {

        override fun onInitialized() {
            resolvable.setValue(true)
            setEmojiReady(ResolvedBoolean(true))
        }

        /**
         * On failure the cache switches to the fallback, but mutable holders already handed out
         * stay false.
         */
        override fun onFailed(throwable: Throwable?) {
            setEmojiReady(EmojiFallback.emojiReady())
        }
    }
}
