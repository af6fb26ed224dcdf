package com.solbetor.mobile.common.di

import com.solbetor.mobile.common.entities.responses.v2.WsRegistrationError

/** The web services refused a registration's fields; [response] says which and why. */
class ValidationException(val response: WsRegistrationError) : Exception("registration refused")
