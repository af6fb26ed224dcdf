/*
 * The level a Shake.log line carries, declared from VERBOSE up to ERROR.
 */
package com.syvinor.shake

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }
