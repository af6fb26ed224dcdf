package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceStore

/** When tickets were last fetched (ms, 0 = never), so the next fetch asks only for what is newer. */
internal class FetchTimestampStorage(private val context: Context) : RegistrationStore<Long> {
    override fun get(): Long = PreferenceStore.getLong(context, KEY)
    override fun set(data: Long) = PreferenceStore.putLong(context, KEY, data)
    override fun clear() = PreferenceStore.remove(context, KEY)

    companion object {
        private const val KEY = "tickets_fetch_timestamp"
    }
}
