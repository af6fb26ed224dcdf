/*
 * Declares an ArityException subtype that only carries a message string.
 */
package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.exception.ArityException

class ConversionException(msg: String) : ArityException(msg)
