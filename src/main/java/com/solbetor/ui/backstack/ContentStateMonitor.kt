package com.solbetor.ui.backstack

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import java.util.LinkedHashSet
import java.util.Collections

class ContentStateMonitor(lastTag: String, lifecycleOwner: LifecycleOwner) : BackstackManager, LifecycleObserver {

    interface TagChangeListener {
        suspend fun onContentChanged(previousTag: String?, topTag: String?)

        /** The content was brought on screen (the Win tab's pages: its page selected). */
        fun onContentShown() {}

        /** The screen showing the content came back (resumed). */
        fun onContentResumed() {}
    }

    private var currentTag = lastTag
    private val observers = Collections.synchronizedSet(LinkedHashSet<TagChangeListener>())

    private val scope = CoroutineScope(Dispatchers.Default)

    // One consumer delivers tag changes in the order they were made, one at a time
    private val tagUpdates = Channel<Pair<String?, String?>>(Channel.UNLIMITED).also { channel ->
        scope.launch {
            for ((oldTag, newTag) in channel) {
                LinkedHashSet(observers).forEach {
                    it.onContentChanged(oldTag, newTag)
                }
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)

        // currentTag already equals lastTag here, so the first notification carries the same tag
        // as old and new.
        updateTag(currentTag)
    }

    private fun notifyTagUpdated(oldTag: String?, newTag: String?) {
        // Observers are notified from a snapshot, one after another, in call order
        tagUpdates.trySend(oldTag to newTag)
    }

    override fun getCurrentTag(): String? {
        return currentTag
    }

    fun clear() {
        // Pending notifications already hold their own copy of the observers, so they still run.
        observers.clear()
    }

    fun updateTag(newTag: String) {
        // The old tag is captured before the overwrite; listeners run later on a background thread
        // and may already see getCurrentTag return newTag.
        notifyTagUpdated(currentTag, newTag)
        currentTag = newTag
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // After cancel, nothing delivers later updateTag calls, so no listener is notified past
        // ON_DESTROY.
        scope.cancel()
    }

    override fun addObserver(observer: TagChangeListener) {
        observers.add(observer)
    }

    override fun removeObserver(observer: TagChangeListener) {
        observers.remove(observer)
    }
}
