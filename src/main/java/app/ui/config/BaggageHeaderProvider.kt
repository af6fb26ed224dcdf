/*
 * Returns one header name and value pair that withAppInstallId must set first, since getValues on
 * the unset lateinit field throws.
 */
package app.ui.config

class BaggageHeaderProvider : ConfigValueProvider {

    private lateinit var baggageHeader: Pair<String, String>

    override fun getValues(): Pair<String, String> = baggageHeader

    fun withAppInstallId(appInstallId: String): ConfigValueProvider {
        baggageHeader = "X-Swiftly-App-InstallId" to appInstallId
        return this
    }

}
