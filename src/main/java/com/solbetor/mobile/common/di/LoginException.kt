/*
 * Exception subclass for login errors that holds only a message.
 */
package com.solbetor.mobile.common.di

class LoginException(message: String) : Exception(message)
