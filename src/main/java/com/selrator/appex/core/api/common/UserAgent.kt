package com.selrator.appex.core.api.common

/** The user-agent string sent with every call to Arity's services. */
interface UserAgent {
    val userAgentString: String
}
