/*
 * Keeps a list of file URIs for each event name. The list is held in memory in a ConcurrentHashMap
 * and is also stored as Gson JSON in a single preference entry. The map is loaded on the first
 * access through initializeEventFiles. addUri and removeUri read the current array, build a new
 * one, put it in the map and then write the whole map back to preferences. Those two methods are
 * synchronized on the object, while getUris is not.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

@Instrumented
object EventFileRegistry {

    /**
     * This is null until first use. After that, each value array is replaced and never mutated, so
     * an array handed out earlier keeps its old contents.
     */
    private var eventUris: ConcurrentHashMap<String, Array<URI>>? = null

    private fun loadPersistedFiles(context: Context): ConcurrentHashMap<String, Array<URI>> {
        val persistedStr = PreferenceHelper.getString(
            context,
            "event_config_files_current",
            "recent_event_config_files_response",
            ""
        )

        // A null parse result is replaced with a new empty map, so callers never receive null.
        val persistedFiles: ConcurrentHashMap<String, Array<URI>>? =
            GsonInstrumentation.fromJson(
                Gson(),
                persistedStr,
                object : TypeToken<ConcurrentHashMap<String, Array<URI>>>() {}.type
            ) as ConcurrentHashMap<String, Array<URI>>?

        return persistedFiles ?: ConcurrentHashMap()
    }

    /**
     * This updates only the in-memory map. Writing it to preferences is left to persistEventFiles.
     */
    private fun storeUris(context: Context, eventName: String, uris: Array<URI>) {
        if (eventUris == null) {
            initializeEventFiles(context)
        }

        eventUris?.put(eventName, uris)
    }

    private fun initializeEventFiles(context: Context) {
        val tempEventFiles = loadPersistedFiles(context)
        val logMessage =
            if (tempEventFiles.isEmpty()) {
                "Persisted Event Files Response is empty."
            } else {
                "Successfully grabbed persisted Event Files"
            }

        Logger.log("EVNT_FILES_DATA_MDL", "initializeEventFiles", logMessage)

        eventUris = tempEventFiles
    }

    /**
     * This returns the cached array itself, not a copy. An unknown event gives an empty array.
     */
    private fun getUrisForEvent(context: Context, eventName: String): Array<URI> {
        if (eventUris == null) {
            initializeEventFiles(context)
        }

        val uris = eventUris?.get(eventName)

        return uris ?: arrayOf()
    }

    private fun persistEventFiles(context: Context) {
        // The whole map is serialized here, so every add or remove rewrites the stored entries for
        // all events.
        val jsonString = GsonInstrumentation.toJson(Gson(), eventUris)

        PreferenceHelper.putString(
            context, "event_config_files_current",
            "recent_event_config_files_response", jsonString
        )
    }

    fun getUris(context: Context, eventName: String): Array<URI> {
        val uris = getUrisForEvent(context, eventName)
        // The clone means a caller that edits the returned array cannot alter the cached one.
        return uris.clone()
    }

    @Synchronized
    fun addUri(context: Context, eventName: String, uri: URI) {
        val uris = getUrisForEvent(context, eventName)

        // check to see if uri already exists for given event
        val contains = uri in uris

        if (!contains) {
            // plus builds a new array. For example, [a] plus b gives [a, b], which replaces the
            // old array in the map.
            val newUris = uris.plus(uri) as Array<URI>
            storeUris(context, eventName, newUris)

            // The map is persisted only when a URI was actually added. A duplicate only produces a
            // log entry.
            persistEventFiles(context)
        } else {
            Logger.log(
                "EVNT_FILES_DATA_MDL",
                "addURIForEvent",
                "URI for \"" + uri.path.substringAfterLast(File.separator) + "\" already exists for Event: " + eventName
            )
        }
    }

    @Synchronized
    fun removeUri(context: Context, eventName: String, uri: URI) {
        val uris = getUrisForEvent(context, eventName)
        // This drops every URI equal to the given one. If nothing matches, the same contents are
        // still stored and persisted. An event left with no URIs keeps an empty array entry
        // instead of being removed.
        val newUris = uris.filter { it != uri }

        storeUris(context, eventName, newUris.toTypedArray())

        persistEventFiles(context)
    }
}
