/*
 * An Exception subclass with a message and no cause, named for configuration errors.
 */
package app.error

class ConfigException(msg: String) : Exception(msg)
