/*
 * Builds the "location_access" feature, whose payload holds two full HTML pages and a button label
 * for a location prompt. get returns a registered instance if Feature.find has one. Otherwise it
 * builds a default payload from bundled assets, or from inline HTML when an asset can't be read.
 * When a variant exists, it replaces that payload with one parsed from the variant JSON. Every
 * page body, default or parsed, is wrapped once between the shared header and footer.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.di.CommonComponentHolder
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class LocationAccessFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    val payload: LocationAccessFeaturePayload,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("location_access", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {
        /**
         * Sizes the buffer from available() and fills it with one read. Every backslash is then
         * removed from the text. Any exception yields null, so the callers below fall back to
         * their inline HTML.
         */
        private fun readAsset(fileName: String): String? {
            return try {
                val inputStream = CommonComponentHolder.get().application.assets.open(fileName)
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                return String(buffer, Charsets.UTF_8).replace("\\", "")
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Opens html and body, defines the center class, and shows locationAccess.svg; htmlFooter
         * closes both tags, and get joins header, body and footer with single spaces.
         */
        private val htmlHeader: String = "<html>\n" +
                "<body>\n" +
                "   <style>\n" +
                "      .center{\n" +
                "         display: block;\n" +
                "         margin-left: auto;\n" +
                "         margin-right: auto;\n" +
                "         width: 50%;\n" +
                "         height:82px;\n" +
                "      }\n" +
                "   </style>\n" +
                "<img  src=\"locationAccess.svg\" class=\"center\">"

        private val htmlFooter = "</body></html>"

        private val continueLabel = "CONTINUE"

        fun getHeader() = htmlHeader
        /**
         * Reads LocationUSA.html from assets and uses the inline page only when that read returns
         * null; getLocationHtml does the same with Location.html.
         */
        fun getUsaHtml() =
            readAsset("LocationUSA.html") ?: "<div style=\"font-size:28px;padding-right: 30px;color: #052530;font-weight: bold;padding-left: 30px;font-family: \"SF Pro Display\";text-decoration:none;\"><p>Location Access</p></div><div style=\"font-size: 15px; color: #63666A;padding-right: 30px;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>PumpPal is a location based app. By granting PumpPal permission to access your device’s location, you’ll be able to:<ul><li>See the cheapest gas prices near you and along your route<br></li><li>Discover local merchants that will reward you with free gas when you shop<br></li><li>Be notified when nearby gas stations are offering major, limited-time discounts – up to 25¢/gallon</li></ul></p><p><b>You can change your location permission setting at any time from the app settings, or the settings on your device.</b></p><p>Learn more about how we use your device’s location in our  <a href='https://pumppal.example/privacy' style=\"text-decoration:none\";>Privacy Policy</a>.</p></div>"

        fun getLocationHtml() =
            readAsset("Location.html") ?: "<div style=\"font-size:28px;padding-right: 30px;color: #052530;font-weight: bold;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>Location Access</p></div><div style=\"font-size: 15px; color: #63666A;padding-right: 30px;padding-left: 30px;font-family: \"SF Pro Display\";text-decoration:none;\"><p>PumpPal is a location based app. By granting PumpPal permission to access your device’s location, you’ll be able to:<ul><li>See the cheapest gas prices near you and along your route<br></li><li>Show your distance away from stations<br></li><li>Get directions to stations from your current location</li></ul></p><p><b>You can change your location permission setting at any time from the app settings, or the settings on your device.</b></p><p>Learn more about how we use your device’s location in our  <a href='https://pumppal.example/privacy' style=\"text-decoration:none\";>Privacy Policy</a>.</p></div>"
        fun getFooter() = htmlFooter
        fun getContinueLabel() = continueLabel

        fun get(): LocationAccessFeature {
            (Feature.find("location_access") as LocationAccessFeature?)?.let {
                return it
            }

            val variant = Experiments.getVariant("location_access")

            // This default is built on every uncached call, so both assets are read even when a
            // variant payload will replace it.
            var payload = LocationAccessFeaturePayload(
                getHeader() + " " + getUsaHtml() + " " + getFooter(),
                getHeader() + " " + getLocationHtml() + " " + getFooter(),
                getContinueLabel()
            )

            if (variant != null) {
                // Parsed bodies arrive without header and footer, so only usaHtml and locationHtml
                // are wrapped; copy keeps the continue label from the JSON. If parsing or copying
                // throws, the error goes to the crash reporter and the default payload built above
                // is kept.
                try {
                    payload = GsonInstances.GENERIC.fromJson(
                        variant.payload ?: "",
                        object : TypeToken<LocationAccessFeaturePayload>() {}.type
                    )

                    payload = payload.copy(
                        usaHtml = getHeader() + " " + payload.usaHtml + " " + getFooter(),
                        locationHtml = getHeader() + " " + payload.locationHtml + " " + getFooter()
                    )
                } catch (e: Exception) {
                    CommonComponentHolder.get().crashReporter.report(Exception("error in Location Access feature payload: ${e.localizedMessage}"))
                }
            }

            // No stored variant gives enabled true and variant ""; "on" or "ON" enables, and any
            // other string, such as "off", disables.
            return LocationAccessFeature(
                enabled = variant?.variant?.equals("on", ignoreCase = true) ?: true,
                variant = variant?.variant ?: "",
                recordAnalytics = variant?.recordAnalytics ?: false,
                payload = payload,
                forceEnabled = variant?.forceEnabled ?: false
            )
        }
    }
}
