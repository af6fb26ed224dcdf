/*
 * Loads a stored notification config when constructed, derives a list of place triggers from it,
 * and decides whether a visit should notify. The config and trigger list are kept in step: each
 * config change assigns the config first and then rebuilds the triggers from it. saveConfig also
 * writes the new config back to the same file, while matchesVisit evaluates a visit against the
 * current pair.
 */
package visit.notification

import android.content.Context
import app.db.LocationFileStore
import com.ixtaren.internal.api.types.NotificationConfig
import com.ixtaren.pilgrim.Confidence
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.Trigger
import com.ixtaren.pilgrim.TriggerPlaceType
import com.ixtaren.pilgrim.Visit
import com.google.gson.reflect.TypeToken

class NotificationConfigHandler(context: Context) {
    /**
     * Assigned in init through updateConfig, so it is set before any public method runs.
     */
    private lateinit var config: NotificationConfig
    /**
     * Derived from config and replaced as a whole on each rebuild.
     */
    private var triggers: List<Trigger> = emptyList()
    private val configFileName = "cbh.json"

    init {
        val notificationConfig: NotificationConfig? = LocationFileStore.read(
            context, configFileName, 0,
            TypeToken.get(NotificationConfig::class.java), false
        )

        // A missing or unreadable file falls back to a default config, which keeps the lateinit
        // field initialised.
        updateConfig(notificationConfig ?: NotificationConfig())
    }

    private fun updateTriggers() {
        val list = mutableListOf<Trigger>()

        // if no triggers are specified, use a default trigger matching all at medium confidence
        if (config.triggers.isEmpty()) {
            triggers = listOf(Trigger.Builder()
                .type(TriggerPlaceType.ALL)
                .minConfidence(Confidence.MEDIUM)
                .build())
        } else {
            // Loop through the triggers and build a list of triggers to setup.
            config.triggers.forEach {
                // One builder per config entry carries that entry's minimum confidence; each ID
                // list below retypes it before building.
                var builder = Trigger.Builder()
                    .minConfidence(Confidence.fromString(it.minConfidence))

                if (it.categoryIds != null) {
                    // Each ID becomes its own trigger, e.g. two category IDs and one venue ID give
                    // three triggers at the entry's confidence.
                    builder = builder.type(TriggerPlaceType.CATEGORY)
                    it.categoryIds.forEach { categoryId ->
                        list.add(builder.id(categoryId).build())
                    }
                }

                if (it.chainIds != null) {
                    builder = builder.type(TriggerPlaceType.CHAIN)
                    it.chainIds.forEach { chainId ->
                        list.add(builder.id(chainId).build())
                    }
                }

                if (it.venueIds != null) {
                    builder = builder.type(TriggerPlaceType.PLACE)
                    it.venueIds.forEach { venueId ->
                        list.add(builder.id(venueId).build())
                    }
                }

                // An entry with no ID lists matches all places at its confidence; an entry whose
                // lists are present but empty adds nothing.
                if (it.categoryIds == null && it.venueIds == null && it.chainIds == null) {
                    list.add(builder.type(TriggerPlaceType.ALL).build())
                }
            }
            // If every entry added nothing, the list is empty and no visit matches by trigger.
            triggers = list.toList()
        }
    }

    private fun updateConfig(newConfig: NotificationConfig) {
        config = newConfig
        updateTriggers()
    }

    fun saveConfig(context: Context, config: NotificationConfig) {
        // Triggers are rebuilt before the write, so matching uses the new config even if
        // persisting it fails.
        this.config = config
        updateTriggers()

        LocationFileStore.write(context, configFileName, 0,
            this.config, TypeToken.get(NotificationConfig::class.java))
    }

    fun matchesVisit(visit: Visit): Boolean {
        return shouldNotifyForVisit(visit, config, triggers)
    }

    /**
     * Takes the config and triggers as arguments, so any pair can be checked, not only the stored
     * state.
     */
    fun shouldNotifyForVisit(visit: Visit, config: NotificationConfig, triggers: List<Trigger>): Boolean {

        // do not notify for exits if the config does not allow
        if (!config.shouldNotifyOnExit() && visit.hasDeparted()) {
            // Departures are rejected here before home, work or trigger checks run.
            return false
        }

        // Check job/home config for notifications.
        val type = visit.type
        // A home or work visit returns true only when its own flag allows it; otherwise it falls
        // through to the triggers.
        if (type.isHomeOrWork() && (type == LocationType.HOME && config.shouldNotifyAtHome()
                    || type == LocationType.WORK && config.shouldNotifyAtWork())) {
            return true
        }

        // True if any trigger accepts the venue and confidence; an empty list gives false.
        return triggers.any { it.matches(visit.venue, visit.confidence) }
    }
}
