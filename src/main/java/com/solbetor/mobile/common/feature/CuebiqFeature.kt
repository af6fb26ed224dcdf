/*
 * Builds the location-sharing consent prompt feature from its experiment variant, and lets callers
 * switch that variant on or off. loadFeature reuses a cached instance when one exists. Otherwise
 * it starts from a built-in payload made from asset files or bundled HTML constants, then, if a
 * variant exists, swaps in the body text from the variant's JSON payload. Every prompt body is
 * framed the same way: the shared header markup, a space, the body fragment, a space, then the
 * footer. Changing the header or footer getters therefore changes both the default prompt and the
 * experiment-driven prompt.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken
import java.io.InputStream

/**
 * The constructor is private, so instances come only from loadFeature. The payload holds two
 * prompt sections: the first built from the initial texts and the second from the retarget texts.
 * clientSideCached defaults to false, and loadFeature never passes it.
 */
class CuebiqFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    val cuebiqFeaturePayload: CuebiqPayload,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("cuebiq", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    /**
     * These instance shortcuts delegate to the companion's turnOff and turnOn, so they write to
     * the experiment store and leave this object's own fields unchanged.
     */
    fun disable() = turnOff()
    fun enable() = turnOn()

    companion object {
        // Stores the "off" variant with a null payload. The last flag is false here and true in
        // turnOn.
        fun turnOff() = Experiments.instance.setVariant("cuebiq", "off", null, true, null, false)
        // Stores the "on" variant with an inline JSON payload holding two text sections.
        // trimIndent strips the raw string's common leading whitespace before the payload is
        // passed on.
        fun turnOn() = Experiments.instance.setVariant("cuebiq", "on",
            """{
          "new_user_text": {
            "details": "You're a new usern\nTurn on Cuebiq Please",
            "button": "Continue",
            "disclaimer": "Beware - you agree by pressing the button"
          },
          "existing_user_text": {
            "details": "You're a existing user\n\nTurn on Cuebiq Please.... Pretty Please?",
            "button": "Continue",
            "disclaimer": "Beware - you agree by pressing the button"
          }
        }""".trimIndent(), true, null, true)

        fun loadFeature(): CuebiqFeature {
            // A cached instance short-circuits everything below, including the asset reads. The
            // cast requires that only a CuebiqFeature is cached under this key.
            Feature.findCached("cuebiq")?.let { return it as CuebiqFeature }
            val experimentVariant = Experiments.instance.getVariant("cuebiq")
            // Default payload: each section holds a USA body and a general body, each framed as
            // header + " " + body + " " + footer, followed by the shared button text and consent
            // line. It stays in use when there is no variant or when parsing fails.
            var payload: CuebiqPayload = CuebiqPayload(
                PromptContent(
                    getLocationAccessHtml() + " " + getInitialUsaHtml() + " " + getFooterHtml(),
                    getLocationAccessHtml() + " " + getInitialHtml() + " " + getFooterHtml(),
                    getContinueButtonText(),
                    getConsentText()
                ),
                PromptContent(
                    getLocationAccessHtml() + " " + getRetargetUsaHtml() + " " + getFooterHtml(),
                    getLocationAccessHtml() + " " + getRetargetHtml() + " " + getFooterHtml(),
                    getContinueButtonText(),
                    getConsentText()
                )
            )
            // Any failure in parsing or destructuring is caught and reported. The default payload
            // then stays in place, while the variant's flags are still applied below.
            try {
                if (experimentVariant != null) {
                    // An absent payload is passed on as an empty string, which yields no usable
                    // object, so it ends in the catch below just like malformed JSON.
                    val parsed: CuebiqPayload = GsonInstances.GENERIC.fromJson(experimentVariant.payload ?: "", object : TypeToken<CuebiqPayload>() {}.type)
                    // Destructuring takes components in declaration order: the initial section,
                    // then the retarget section. Within each section it takes the USA body, then
                    // the general body.
                    val (initialParts, retargetParts) = parsed
                    val (initialUsa, initial) = initialParts
                    val (retargetUsa, retarget) = retargetParts
                    // Positional copy replaces only the first two components of each section with
                    // the framed bodies. The button text and consent line parsed from the JSON are
                    // kept as given and not replaced by the built-in ones. Example: a USA body of
                    // "<p>Hi</p>" becomes the header, then " <p>Hi</p> ", then "</body></html>".
                    payload = parsed.copy(
                        initialParts.copy(
                            getLocationAccessHtml() + " " + initialUsa + " " + getFooterHtml(),
                            getLocationAccessHtml() + " " + initial + " " + getFooterHtml()
                        ),
                        retargetParts.copy(
                            getLocationAccessHtml() + " " + retargetUsa + " " + getFooterHtml(),
                            getLocationAccessHtml() + " " + retarget + " " + getFooterHtml()
                        )
                    )

                }
            } catch (e: Exception) {
                // Only the message text is recorded, inside a new Exception, so the report carries
                // the stack of this line rather than that of the parse failure.
                ServiceLocator.component().crashReporter.record(Exception("error in Cuebiq feature payload " + e.localizedMessage))
            }

            // With no variant, enabled defaults to true, the variant name to an empty string, and
            // both flags to false. With a variant, enabled is true only for "on" in any letter
            // case, so "off" or any other name disables it.
            return CuebiqFeature(
                experimentVariant?.variant?.equals("on", true) ?: true,
                experimentVariant?.variant ?: "",
                experimentVariant?.recordAnalytics ?: false,
                payload,
                experimentVariant?.forceEnabled ?: false
            )
        }

        // Header shared by every prompt body. It opens html and body, defines a centering style,
        // and shows the locationAccess.svg image. footerHtml closes the body and html it leaves
        // open.
        private const val locationAccessHtml =
            "<html>\n" +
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

        // Both the default and the parsed payload use this getter, so a change here reaches every
        // prompt body.
        fun getLocationAccessHtml(): String {
            return locationAccessHtml
        }

        // Built-in general first-prompt body, used only when its asset cannot be read. It is a
        // fragment with no html or body tags of its own, so it depends on the header and footer
        // around it.
        private const val initialHtml =
            "<div style=\"font-size:28px;padding-right: 30px;color: #052530;font-weight: bold;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>Improve your experience by sharing location info</p></div>" +
                    "<div style=\"font-size: 15px; color: #63666A;padding-right: 30px;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>This information is needed so we can help you find the best gas prices in your area or along your specified routes.</p><p>Location information also helps us earn revenue to keep the app free. To this end, we use and share location info with <a href='https://www.fuelfinder.example/Privacy/USA#business-partners'' style=\"text-decoration:none;\">trusted partners</a> to provide tailored advertisements, analyze attribution, do analytics and conduct research.</p><p>You can also learn how we and our <a href='https://www.fuelfinder.example/Privacy/USA#business-partners'' style=\"text-decoration:none;\">trusted partners</a> use location info, and how to manage your preferences and opt out of sharing this info in our <a href='https://fuelfinder.example/privacy'' style=\"text-decoration:none;\">Privacy Policy</a>.</p><p><b>You can control sharing your location info with trusted parters at any time in the app’s “Location Privacy” setting.</b></p></div>"

        // USA counterpart of initialHtml, with the same fallback role. It differs in the sentence
        // saying why the information is needed.
        private const val initialHtmlUSA =
            "<div style=\"font-size:28px;padding-right: 30px;color: #052530;font-weight: bold;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>Improve your experience by sharing location info</p></div>" +
                    "<div style=\"font-size: 15px; color: #63666A;padding-right: 30px;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>This information is needed so we can help you find the best gas prices in your area and send you special fuel discounts.</p><p>Location information also helps us earn revenue to keep the app free. To this end, we use and share location info with <a href='https://www.fuelfinder.example/Privacy/USA#business-partners' style=\"text-decoration:none;\">trusted partners</a> to provide tailored advertisements, analyze attribution, do analytics and conduct research.</p><p>You can also learn how we and our <a href='https://www.fuelfinder.example/Privacy/USA#business-partners'' style=\"text-decoration:none;\">trusted partners</a> use location info, and how to manage your preferences and opt out of sharing this info in our <a href='https://fuelfinder.example/privacy'' style=\"text-decoration:none;\">Privacy Policy</a>.</p><p><b>You can control sharing your location info with trusted parters at any time in the app’s “Location Privacy” setting.</b></p></div>"

        // Built-in body for the retarget section. It adds a paragraph asking for support and
        // serves as the fallback when its asset cannot be read.
        private const val retargetHtml =
            "<div style=\"font-size:28px;padding-right: 30px;color: #052530;font-weight: bold;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>Serving you better with shared location info</p></div>" +
                    "<div style=\"font-size: 15px; color: #63666A;padding-right: 30px;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>This information is needed so we can help you find the best gas prices in your area or along your specified routes.</p><p>We’re hoping FuelFinder has provided you with some value. In return we ask for your support to help us generate some revenue to keep on our mission of saving FuelFinders the most on fuel.</p><p>Location info also helps us earn revenue to keep the app free. To this end, we use and share location info with our <a href='https://www.fuelfinder.example/Privacy/USA#business-partners'' style=\"text-decoration:none;\">trusted partners</a> to provide tailored ads, analyze attribution, do analytics and conduct research.</p><p>You can also learn how we and our <a href='https://www.fuelfinder.example/Privacy/USA#business-partners'' style=\"text-decoration:none;\">trusted partners</a> use location info, and how to manage your preferences and opt out of sharing this info in our <a href='https://fuelfinder.example/privacy'' style=\"text-decoration:none;\">Privacy Policy</a>.</p><p><b>You can control sharing your location info with trusted parters at any time in the app’s “Location Privacy” setting.</b></p></div>"

        // USA counterpart of retargetHtml, with the same fallback role.
        private const val retargetHtmlUSA =
            "<div style=\"font-size:28px;padding-right: 30px;color: #052530;font-weight: bold;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>Serving you better with shared location info</p></div>" +
                    "<div style=\"font-size: 15px; color: #63666A;padding-right: 30px;padding-left: 30px;font-family: \"SF Pro Display\";\"><p>This information is needed so we can help you find the best gas prices in your area and send you special fuel discounts.</p><p>We’re hoping FuelFinder has provided you with some value. In return we ask for your support to help us generate some revenue to keep on our mission of saving FuelFinders the most on fuel.</p><p>Location info also helps us earn revenue to keep the app free. To this end, we use and share location info with our <a href='https://www.fuelfinder.example/Privacy/USA#business-partners'' style=\"text-decoration:none;\">trusted partners</a> to provide tailored ads, analyze attribution, do analytics and conduct research.</p><p>You can also learn how we and our <a href='https://www.fuelfinder.example/Privacy/USA#business-partners'' style=\"text-decoration:none;\">trusted partners</a> use location info, and how to manage your preferences and opt out of sharing this info in our <a href='https://fuelfinder.example/privacy'' style=\"text-decoration:none;\">Privacy Policy</a>.</p><p><b>You can control sharing your location info with trusted parters at any time in the app’s “Location Privacy” setting.</b></p></div>"

        private const val footerHtml = "</body></html>"

        private const val continueButtonText = "CONTINUE"

        private const val consentText =
            "By tapping “Continue”, I understand that I am giving FuelFinder consent to share location info with trusted partners, and that I can opt-out of sharing this info any time."

        // The button text and consent line fill the last two components of both default sections.
        // A parsed payload supplies its own values for these instead.
        fun getContinueButtonText(): String {
            return continueButtonText
        }

        fun getConsentText(): String {
            return consentText
        }

        fun getFooterHtml(): String {
            return footerHtml
        }

        // Each body getter prefers the named asset and falls back to the matching constant when
        // readAssetFile returns null. The asset is read again on every call, and loadFeature calls
        // each getter once when it builds the default payload.
        fun getInitialHtml(): String {
            return readAssetFile("CuebiqInitial.html") ?: initialHtml
        }

        fun getInitialUsaHtml(): String {
            return readAssetFile("CuebiqInitialUSA.html") ?: initialHtmlUSA
        }

        fun getRetargetHtml(): String {
            return readAssetFile("CuebiqRetarget.html") ?: retargetHtml
        }

        fun getRetargetUsaHtml(): String {
            return readAssetFile("CuebiqRetargetUSA.html") ?: retargetHtmlUSA
        }

        // Reads the asset into a buffer sized by available(), decodes it as UTF-8, and removes
        // every backslash character from the text. Any exception makes it return null, so each
        // caller falls back to its built-in text.
        private fun readAssetFile(fileName: String): String? {
            try {
                val input: InputStream = ServiceLocator.component().context.assets.open(fileName)
                val size = input.available()
                val buffer = ByteArray(size)
                input.read(buffer)
                input.close()
                return String(buffer, charset("UTF-8"))
                    .replace("\\", "")
            } catch (e: Exception) {
                // a missing or unreadable asset falls back to the built-in text
            }
            return null
        }
    }
}
