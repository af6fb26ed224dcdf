/*
 * A plain Exception subclass carrying only a message string.
 */
package com.solbetor.mobile.init.ui

class InitFailedException(message: String): Exception(message)
