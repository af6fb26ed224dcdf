package com.solbetor.mobile.common.di

/** The web services failed a request without saying which field was wrong. */
class ServerException(message: String?) : Exception(message)
