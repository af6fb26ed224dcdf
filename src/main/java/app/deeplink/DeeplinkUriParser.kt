package app.deeplink

import app.config.Deeplink

/** Reads the parts of a deep link [uri] that its configured template ([Deeplink.uri]) leaves open. */
object DeeplinkUriParser {
    private fun String.withoutQuery() = substringBefore('#').substringBefore('?')

    private fun pattern(template: String): Regex {
        val path = template.withoutQuery()
        val literal = path.split(Regex("\\{[^}]*\\}")).joinToString("([^/?#]+)") { Regex.escape(it) }
        return Regex(if ('{' in path) literal else if (path.endsWith('/')) "$literal.*" else "$literal(/.*)?")
    }

    /** Whether [uri] is a link of [deeplink]'s template. */
    fun matches(deeplink: Deeplink, uri: String): Boolean =
        pattern(deeplink.uri).matches(uri.withoutQuery())

    /** The path after the template's fixed start, e.g. "coupons/123" of "app://wallet/coupons/123" for "app://wallet/". */
    fun parsePath(deeplink: Deeplink, uri: String): String =
        uri.withoutQuery().removePrefix(deeplink.uri.substringBefore('{').withoutQuery()).trim('/')

    /** The value of the template's `{name}` placeholder, else of the query parameter [name]. */
    fun getParameter(deeplink: Deeplink, uri: String, name: String): String? {
        val names = Regex("\\{([^}]*)\\}").findAll(deeplink.uri.withoutQuery()).map { it.groupValues[1] }.toList()
        val index = names.indexOf(name)
        if (index >= 0) return pattern(deeplink.uri).matchEntire(uri.withoutQuery())?.groupValues?.get(index + 1)
        return uri.substringBefore('#').substringAfter('?', "").split('&')
            .map { it.substringBefore('=') to it.substringAfter('=', "") }
            .firstOrNull { it.first == name }?.second?.let { java.net.URLDecoder.decode(it, "UTF-8") }
    }
}
