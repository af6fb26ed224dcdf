/*
 * Captures the LogType enum type for reading the log_type field.
 */
package com.solbetor.mobile.garage.repository.entities

import com.solbetor.mobile.common.webservices.apis.LogType
import com.google.gson.reflect.TypeToken

class LogTypeToken : TypeToken<LogType>()
