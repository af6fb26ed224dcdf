package com.solbetor.mobile.common.utils

import java.net.URI
import java.net.URL

/** Links as the web view loads them. */
object UrlUtils {
    /** The link with its illegal characters quoted (e.g. spaces as %20) and its path's `.`/`..` segments resolved. */
    @JvmStatic
    fun normalize(url: URL): URI = URI(URI(url.protocol, url.userInfo, url.host, url.port, url.path, url.query, url.ref).toString().replace(Regex("%25([0-9A-Fa-f]{2})"), "%\$1")).normalize()
}
