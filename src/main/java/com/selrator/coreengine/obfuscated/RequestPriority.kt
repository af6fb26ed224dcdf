package com.selrator.coreengine.obfuscated

/** When a queued request is sent. */
enum class RequestPriority { IMMEDIATE }
