/*
 * Holds a key and a host in vars, so both can be reassigned after construction.
 */
package app.config

public data class PostHogSdkConfig(var key: String, var host: String)
