package com.mirefen.partnersdk

import android.app.Application
import android.content.Intent
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mirefen.partnersdk.common.di.RootPartnerComponent
import com.mirefen.partnersdk.quotes.QuoteActivity
import com.mirefen.partnersdk.quotes.viewmodels.QuoteFlowViewModel
import com.mirefen.partnersdk.stores.PrefillProperty
import org.json.JSONObject

/**
 * The partner SDK set up by RootPartner.with(): its graph, the integrator's API key and the quote
 * state kept in RootStorage.
 */
internal class RootPartnerImplementation(val context: Application, val apiKey: String) : RootPartner {
    val rootComponent: RootPartnerComponent = RootPartnerComponent.create(context, apiKey)

    private val storage get() = rootComponent.rootStorage()

    /**
     * The device's advertising id; where Play services cannot give one, the zeroed id it gives when
     * the id is withheld. Blocks: read it off the main thread.
     */
    val advertisingId: String
        get() = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            null
        } ?: "00000000-0000-0000-0000-000000000000"

    /**
     * "completed" once a quote was received, "started" while one is in progress, else empty.
     */
    fun getQuoteProgress(): String = when {
        storage.getBoolean(QuoteFlowViewModel.QUOTE_COMPLETED) -> "completed"
        storage.getBoolean(QuoteFlowViewModel.QUOTE_STARTED) -> "started"
        else -> ""
    }

    fun setProperty(property: PrefillProperty, value: String) = storage.setString(property.key, value)

    /**
     * Keeps the attribution parameters for the web flow and opens the quote screens.
     */
    fun startQuoteFlow(attributes: HashMap<String, String>) {
        storage.setString(RootPartner.ATTRIBUTES_KEY, JSONObject(attributes as Map<*, *>).toString())
        context.startActivity(
            Intent(context, QuoteActivity::class.java)
                .putExtra(QuoteActivity.EXTRA_ATTRIBUTION_PARAMS, attributes)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
