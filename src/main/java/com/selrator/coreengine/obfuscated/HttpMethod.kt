package com.selrator.coreengine.obfuscated

/** The HTTP methods the engine's requests use. */
enum class HttpMethod { GET, POST }
