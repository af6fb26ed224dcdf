package newrelic

import android.content.Context
import app.config.NewRelicSdkConfig
import com.newrelic.agent.android.NewRelic
import nativesdk.NewRelicNativeSdk

/**
 * The New Relic agent under the SDK's monitoring contract (`reactnative.AndroidReactNativeSdk` makes it from the host's
 * analytics configuration): started with the configured key; without one the agent stays off and records nothing.
 */
class NewRelicNativeSdkImpl(private val context: Context, private val config: NewRelicSdkConfig?) : NewRelicNativeSdk {
    override fun start() {
        config?.let { NewRelic.withApplicationToken(it.key).start(context) }
    }

    override fun recordCustomEvent(eventType: String, eventName: String, attributes: Map<String, String>) {
        NewRelic.recordCustomEvent(eventType, eventName, attributes)
    }

    override fun setAttribute(key: String, value: String) {
        NewRelic.setAttribute(key, value)
    }
}
