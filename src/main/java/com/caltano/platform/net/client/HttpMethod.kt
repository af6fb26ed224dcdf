package com.caltano.platform.net.client

/** The HTTP method of a request, by its name on the wire. */
enum class HttpMethod(val value: String) {
    Get("GET"),
    Post("POST"),
    Put("PUT"),
    Patch("PATCH"),
    Delete("DELETE"),
}
