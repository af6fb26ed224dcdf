package com.ixtaren.pilgrim

/**
 * Log levels, from the most to the least verbose.
 */
enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }
