package servers

import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/**
 * the Stripe SDK calls Stripe's API at its fixed host (https://api.stripe.com, no setting changes it): while a
 * test has pointed it here, its calls reach the local stand-in (GbWebServer's /v1/...) over plain HTTP; every other URL
 * opens as before. The JVM takes one URL handler factory, so it is installed once and reads the host from a property.
 */
object StripeApiHost {
    private const val PROPERTY = "stripe.api.host"

    fun pointAt(server: GbWebServer) {
        install()
        System.setProperty(PROPERTY, server.host())
    }

    fun reset() {
        System.clearProperty(PROPERTY)
    }

    private fun install() {
        // the JDK's own https handler, kept by a URL made before the factory is set
        val https = URL("https://127.0.0.1/")
        try {
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(u: URL): URLConnection = target(u).openConnection()

                    override fun openConnection(u: URL, proxy: Proxy): URLConnection = target(u).openConnection(proxy)

                    private fun target(u: URL): URL {
                        val local = System.getProperty(PROPERTY)
                        return if (local != null && u.host.endsWith("stripe.com")) URL("http://$local${u.file}") else URL(https, u.toExternalForm())
                    }
                }
            }
        } catch (alreadySet: Error) {
            // installed by an earlier test (the handler reads the property each time)
        }
    }
}
