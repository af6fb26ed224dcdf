package app.topics.futures

import android.content.Context

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager

import app.concurrent.asListenableFuture

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Java can't access suspend functions directly, so this wraps the Topics API in
 * Guava [ListenableFuture]s.
 *
 * In Java, [create] gives an instance of [TopicsManagerFutures] for a valid [Context], or null
 * when no [TopicsManager] can be obtained.
 */
public abstract class TopicsManagerFutures {
    /**
     * Java callers get the response through the returned future instead of suspending.
     */
    public abstract fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    /**
     * Coroutine wrapper that delegates to the [TopicsManager] obtained through
     * [TopicsManager.obtain].
     */
    private class Api33Ext4JavaImpl(private val mTopicsManager: TopicsManager) : TopicsManagerFutures() {
        // Each call builds a new scope on the main dispatcher that no other code holds or cancels.
        override fun getTopicsAsync(request: GetTopicsRequest) = CoroutineScope(Dispatchers.Main)
            .async { mTopicsManager.getTopics(request) }
            .asListenableFuture()
    }

    /**
     * JvmStatic exposes create to Java as a static method; a null from TopicsManager.obtain is
     * passed straight through.
     */
    public companion object {
        /**
         * Returns an implementation for [context], or null if no [TopicsManager] can be obtained.
         */
        @JvmStatic
        public fun create(context: Context): TopicsManagerFutures? =
            TopicsManager.obtain(context)?.let { Api33Ext4JavaImpl(it) }
    }
}
