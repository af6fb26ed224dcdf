package com.selrator.coreengine.obfuscated

/** Which connection a request may go out on. */
enum class NetworkPolicy { ANY }
